/*
 * Department bean with a server id, name, code and sort letters. Because it is Serializable, it
 * can be passed between screens in an Intent extra. No field is derived or checked here; each is
 * simply stored as set.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : Dept
 * @Description : 科室信息
 */
public class Dept implements Serializable {

    private String _id;
    private String deptName;
    private String deptSn;
    private String sortLetters;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptSn() {
        return deptSn;
    }

    public void setDeptSn(String deptSn) {
        this.deptSn = deptSn;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
