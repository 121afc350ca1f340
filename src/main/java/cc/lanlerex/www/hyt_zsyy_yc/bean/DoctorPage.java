/*
 * Wrapper that holds a doctor list under items, the shape a list response is read into.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : DoctorPage
 * @Description : 医生列表
 */
public class DoctorPage {

    private List<Doctor> items;

    public List<Doctor> getItems() {
        return items;
    }

    public void setItems(List<Doctor> items) {
        this.items = items;
    }
}
