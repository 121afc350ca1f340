/*
 * Wrapper that holds the list of well-known doctors under items, the shape a list response is read
 * into.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : HotExpertPage
 * @Description : 名医列表
 */
public class HotExpertPage {

    private List<HotExpert> items;

    public List<HotExpert> getItems() {
        return items;
    }

    public void setItems(List<HotExpert> items) {
        this.items = items;
    }
}
