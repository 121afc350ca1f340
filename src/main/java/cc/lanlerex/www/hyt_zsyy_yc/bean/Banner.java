/*
 * Bean for one home-page carousel entry, holding only the picture URL.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : Banner
 * @Description : 首页轮播图
 */
public class Banner {

    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
