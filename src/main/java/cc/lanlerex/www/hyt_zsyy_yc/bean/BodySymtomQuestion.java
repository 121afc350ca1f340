/*
 * Bean for one guidance question: an id, an ordering number, a title and the answer options. Each
 * option carries its own id and display text.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : BodySymtomQuestion
 * @Description : 症状提问（一页一个问题）
 */
public class BodySymtomQuestion {

    private String id;
    /**
     * seq is a boxed Integer, so it is null when never set, and unboxing it then throws a
     * NullPointerException.
     */
    private Integer seq;
    private String title;
    private List<Options> options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    /**
     * 问题的选项
     */
    public static class Options {

        /**
         * Each option pairs an id with the text shown to the user.
         */
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
