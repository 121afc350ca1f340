package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : HotExpert
 * @Description : 名医信息（含出诊安排）
 */
public class HotExpert implements Serializable {

    private String doctor_id;
    private String doctorName;
    private String deptName;
    private String hospitalName;
    private String avatar;
    private String description;
    private List<ScheduleDoctor> schedule;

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

    public List<ScheduleDoctor> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleDoctor> schedule) {
        this.schedule = schedule;
    }
}
