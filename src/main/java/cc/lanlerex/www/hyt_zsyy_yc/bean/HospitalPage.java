/*
 * Wrapper that holds the hospital list under items, the shape a list response is read into.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : HospitalPage
 * @Description : 医院列表
 */
public class HospitalPage {

    private List<Hospital> items;

    public List<Hospital> getItems() {
        return items;
    }

    public void setItems(List<Hospital> items) {
        this.items = items;
    }
}
