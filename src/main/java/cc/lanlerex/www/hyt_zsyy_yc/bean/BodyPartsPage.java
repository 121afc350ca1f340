/*
 * Wrapper that holds the list of body parts under items, the shape a list response is read into.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : BodyPartsPage
 * @Description : 人体部位列表
 */
public class BodyPartsPage {

    private List<BodyParts> items;

    public List<BodyParts> getItems() {
        return items;
    }

    public void setItems(List<BodyParts> items) {
        this.items = items;
    }
}
