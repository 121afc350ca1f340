/*
 * Serializable description of one doctor's bookable session, with hospital, department, doctor,
 * title, clinic type and fee, plus two counts and a list of TimeInterval slots. The session-level
 * admitNum and reserveNum sit beside the per-slot counts in each TimeInterval. Nothing here sums
 * or compares them, so a caller must keep them consistent. Every accessor stores or returns its
 * field unchanged, and the class defines no toString, equals or hashCode of its own.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName : ScheduleDoctor
 */
public class ScheduleDoctor implements Serializable {
    private String hospital_id;

    /**
     * Many of these field names also appear in Registration, but no copying between the two
     * happens in this class.
     */
    private String schedule_id;
    private String requestDate;
    /**
     * requestDate_text is stored separately from requestDate and is not refreshed when requestDate
     * changes.
     */
    private String requestDate_text;
    private String ampm;
    private String dept_id;
    private String deptSn;
    private String deptName;
    private String socialNo;
    private String specializes;
    private String hospitalCode;
    private String hospitalName;
    private String doctorName;
    private String doctorSn;
    private String empTitCode;
    private String empTitName;
    private String clinicType;
    private String week_day;

    /**
     * The counts are primitives, so an unset count reads as 0 rather than null. No check stops
     * reserveNum from exceeding admitNum or either count from going negative.
     */
    private int admitNum;
    private int reserveNum;
    /**
     * The fee stays a String here even though the counts are ints, so comparing or adding fees
     * needs parsing by the caller.
     */
    private String registerFee;


    /**
     * Null until setTimeInterval is called. The list is kept by reference, so later changes to it
     * are visible through getTimeInterval.
     */
    private List<TimeInterval> timeInterval;

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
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

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorSn() {
        return doctorSn;
    }

    public void setDoctorSn(String doctorSn) {
        this.doctorSn = doctorSn;
    }

    public String getEmpTitCode() {
        return empTitCode;
    }

    public void setEmpTitCode(String empTitCode) {
        this.empTitCode = empTitCode;
    }

    public String getEmpTitName() {
        return empTitName;
    }

    public void setEmpTitName(String empTitName) {
        this.empTitName = empTitName;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getRegisterFee() {
        return registerFee;
    }

    public void setRegisterFee(String registerFee) {
        this.registerFee = registerFee;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getSocialNo() {
        return socialNo;
    }

    public void setSocialNo(String socialNo) {
        this.socialNo = socialNo;
    }

    public String getSpecializes() {
        return specializes;
    }

    public void setSpecializes(String specializes) {
        this.specializes = specializes;
    }


    public String getAmpm() {
        return ampm;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }

    public int getAdmitNum() {
        return admitNum;
    }

    /**
     * Accepts any int, negative values included, and stores it without adjusting reserveNum.
     */
    public void setAdmitNum(int admitNum) {
        this.admitNum = admitNum;
    }

    public int getReserveNum() {
        return reserveNum;
    }

    public void setReserveNum(int reserveNum) {
        this.reserveNum = reserveNum;
    }

    public String getRequestDate_text() {
        return requestDate_text;
    }

    public void setRequestDate_text(String requestDate_text) {
        this.requestDate_text = requestDate_text;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    public List<TimeInterval> getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(List<TimeInterval> timeInterval) {
        this.timeInterval = timeInterval;
    }
}
