/*
 * Wrapper that holds a body part's symptoms under items, the shape a list response is read into.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : BodyPartsSymtomPage
 * @Description : 部位症状列表
 */
public class BodyPartsSymtomPage {

    private List<BodyPartsSymtom> items;

    public List<BodyPartsSymtom> getItems() {
        return items;
    }

    public void setItems(List<BodyPartsSymtom> items) {
        this.items = items;
    }
}
