/*
 * Plain holder for a user's id, name, phone and ID card number; LoginActivity fills it from the
 * login reply through JsonData and saves it with SharePreferenceUtil. Each field stays null until
 * its setter runs.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : User
 * @Description : 用户信息
 */
public class User {

    private String uid;
    private String name;
    private String phone;
    private String idcard;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
