/*
 * Bean for one symptom of a body part: an id and the name that BodyPartsSymtomListAdapter shows.
 * Unlike BodyParts, it is not Serializable.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : BodyPartsSymtom
 * @Description : 部位症状
 */
public class BodyPartsSymtom {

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
