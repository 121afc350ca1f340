/*
 * Serializable holder for a named group that owns a list of Dept entries. toString prints that
 * list through each Dept's own toString.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName : DeptType
 */
public class DeptType implements Serializable {

    private String _id;
    private String deptTypeName;
    /**
     * The list is stored and returned as the same reference, so changes made to it after setDept
     * show through getDept.
     */
    private List<Dept> dept;

    public String getDeptTypeName() {
        return deptTypeName;
    }

    public void setDeptTypeName(String deptTypeName) {
        this.deptTypeName = deptTypeName;
    }

    public List<Dept> getDept() {
        return dept;
    }

    public void setDept(List<Dept> dept) {
        this.dept = dept;
    }

    public String get_id() {
        return _id;
    }

    public void set__id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "DeptType{" +
                "_id='" + _id + '\'' +
                ", deptTypeName='" + deptTypeName + '\'' +
                ", dept=" + dept +
                '}';
    }
}
