/*
 * Bean for a person who visits: an id, name, ID card number, phone and gender, all stored as
 * strings without checks. It is Serializable, so it can be passed between screens in an Intent
 * extra.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : Patient
 * @Description : 就诊人信息
 */
public class Patient implements Serializable {

    private String patient_id;
    private String name;
    private String idcard;
    private String phone;
    /**
     * gender is free text, and nothing here restricts its values.
     */
    private String gender;

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
