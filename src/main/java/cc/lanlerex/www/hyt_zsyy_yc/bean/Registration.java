/*
 * Serializable record of one booking, with hospital, department, doctor, patient, slot, fee and
 * order fields, every one held as a String. No method checks, converts or derives a value. Each
 * setter stores exactly what it is given, null included, and each getter returns it unchanged, so
 * callers may fill and read the fields in any order. toString writes every field into a single
 * line so the whole record can be read at once.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : Registration
 * @Description : 挂号信息
 */
public class Registration implements Serializable {

    /**
     * Nothing here generates or checks this identifier, and equals is not overridden, so two
     * instances with the same value are still unequal.
     */
    private String registration_id;
    /**
     * Kept as free text rather than an enum, so any value the source supplies is accepted.
     */
    private String ampm;
    private String schedule_id;
    /**
     * user_id and phone are stored as given, with no format check on the phone string.
     */
    private String user_id;
    private String phone;
    /**
     * The patient fields are independent strings, and nothing here ties patient_id to patient_name
     * or patient_idcard, so callers must set them together from one source.
     */
    private String patient_id;
    private String patient_name;
    private String patient_idcard;
    /**
     * hospital_id and hospitalCode are held separately, with no link enforced between them. The
     * same pairing of an id with a code appears for dept_id and deptSn.
     */
    private String hospital_id;
    private String hospitalCode;
    private String hospitalName;
    private String clinicType;
    private String deptName;
    private String deptSn;
    private String dept_id;
    private String doctorName;
    private String doctorSn;
    /**
     * The title code and title name are stored apart, so a caller changing one must change the
     * other.
     */
    private String empTitCode;
    private String empTitName;
    /**
     * The fee is kept as text, so a caller doing arithmetic must parse it first, and a value such
     * as "12.5" stays exactly as received.
     */
    private String registerFee;
    private String submitDate;
    /**
     * The status is a plain String, and no fixed set of values is checked here.
     */
    private String reserverStauts;
    private String searchCode;
    /**
     * The slot start and end are separate strings, no check keeps the start before the end, and
     * they are not linked to any TimeInterval object.
     */
    private String timeIntervalStart;
    private String timeIntervalEnd;
    /**
     * The two order numbers are stored side by side, and neither is derived from the other.
     */
    private String out_trade_no;
    private String order_no;
    /**
     * The _text fields sit beside submitDate and clinicType but are set on their own, so changing
     * submitDate does not update submitDate_text and the two can disagree.
     */
    private String submitDate_text;
    private String clinicType_text;
    private String week_day;
    /**
     * The timestamps are strings in whatever format the source sends, and no parsing or ordering
     * is done here.
     */
    private String created_at;
    private String updated_at;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public String getAmpm() {
        return ampm;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_idcard() {
        return patient_idcard;
    }

    public void setPatient_idcard(String patient_idcard) {
        this.patient_idcard = patient_idcard;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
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

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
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

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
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

    public String getRegisterFee() {
        return registerFee;
    }

    public void setRegisterFee(String registerFee) {
        this.registerFee = registerFee;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getReserverStauts() {
        return reserverStauts;
    }

    public void setReserverStauts(String reserverStauts) {
        this.reserverStauts = reserverStauts;
    }

    public String getSearchCode() {
        return searchCode;
    }

    public void setSearchCode(String searchCode) {
        this.searchCode = searchCode;
    }

    public String getTimeIntervalStart() {
        return timeIntervalStart;
    }

    public void setTimeIntervalStart(String timeIntervalStart) {
        this.timeIntervalStart = timeIntervalStart;
    }

    public String getTimeIntervalEnd() {
        return timeIntervalEnd;
    }

    public void setTimeIntervalEnd(String timeIntervalEnd) {
        this.timeIntervalEnd = timeIntervalEnd;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSubmitDate_text() {
        return submitDate_text;
    }

    public void setSubmitDate_text(String submitDate_text) {
        this.submitDate_text = submitDate_text;
    }

    public String getClinicType_text() {
        return clinicType_text;
    }

    public void setClinicType_text(String clinicType_text) {
        this.clinicType_text = clinicType_text;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    /**
     * Lists all fields in declaration order with each value in single quotes, ending with the two
     * timestamps. A null field prints as the text null inside the quotes, for example
     * phone='null'.
     */
    @Override
    public String toString() {
        return "Registration{" +
                "registration_id='" + registration_id + '\'' +
                ", ampm='" + ampm + '\'' +
                ", schedule_id='" + schedule_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", phone='" + phone + '\'' +
                ", patient_id='" + patient_id + '\'' +
                ", patient_name='" + patient_name + '\'' +
                ", patient_idcard='" + patient_idcard + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", hospitalCode='" + hospitalCode + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", clinicType='" + clinicType + '\'' +
                ", deptName='" + deptName + '\'' +
                ", deptSn='" + deptSn + '\'' +
                ", dept_id='" + dept_id + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", doctorSn='" + doctorSn + '\'' +
                ", empTitCode='" + empTitCode + '\'' +
                ", empTitName='" + empTitName + '\'' +
                ", registerFee='" + registerFee + '\'' +
                ", submitDate='" + submitDate + '\'' +
                ", reserverStauts='" + reserverStauts + '\'' +
                ", searchCode='" + searchCode + '\'' +
                ", timeIntervalStart='" + timeIntervalStart + '\'' +
                ", timeIntervalEnd='" + timeIntervalEnd + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", order_no='" + order_no + '\'' +
                ", submitDate_text='" + submitDate_text + '\'' +
                ", clinicType_text='" + clinicType_text + '\'' +
                ", week_day='" + week_day + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }
}
