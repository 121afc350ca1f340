/*
 * Hospital bean with two identifiers, a name, a code, a logo and a list of department types.
 * Unlike Doctor and Dept, it is not Serializable, so it cannot go into an Intent extra as it
 * stands.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : Hospital
 * @Description : 医院信息
 */
public class Hospital {

    /**
     * _id and hospital_id are separate fields, and nothing here keeps them in step.
     */
    private String _id;
    private String hospital_id;
    private String hospitalName;
    private String hospitalCode;
    private String logo;
    /**
     * deptType stays null until it is set.
     */
    private List<DeptType> deptType;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<DeptType> getDeptType() {
        return deptType;
    }

    public void setDeptType(List<DeptType> deptType) {
        this.deptType = deptType;
    }
}
