/*
 * Wrapper that holds appointment records under items, the shape a list response is read into.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : RegistrationPage
 * @Description : 预约记录列表
 */
public class RegistrationPage {

    private List<Registration> items;

    public List<Registration> getItems() {
        return items;
    }

    public void setItems(List<Registration> items) {
        this.items = items;
    }
}
