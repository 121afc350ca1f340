/*
 * Bean for a body part with an id and a display name. Because it is Serializable, it can travel in
 * an Intent extra or a Bundle between screens.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : BodyParts
 * @Description : 人体部位
 */
public class BodyParts implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
