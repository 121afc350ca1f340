/*
 * Wrapper that holds the question list under items, one question per page of the guidance flow.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : BodySymtomQuestionPage
 * @Description : 症状提问列表
 */
public class BodySymtomQuestionPage {

    private List<BodySymtomQuestion> items;

    public List<BodySymtomQuestion> getItems() {
        return items;
    }

    public void setItems(List<BodySymtomQuestion> items) {
        this.items = items;
    }
}
