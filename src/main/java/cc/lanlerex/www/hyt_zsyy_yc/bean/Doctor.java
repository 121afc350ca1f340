/*
 * Doctor bean with an id, name, title, department, hospital, avatar and description, all plain
 * strings. It is Serializable, so it can travel in an Intent extra. HotExpert extends it with a
 * schedule.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : Doctor
 * @Description : 医生信息
 */
public class Doctor implements Serializable {

    /**
     * No field is validated, and any field left unset reads back as null.
     */
    private String doctor_id;
    private String doctorName;
    private String title;
    private String deptName;
    private String hospitalName;
    private String avatar;
    private String description;

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
