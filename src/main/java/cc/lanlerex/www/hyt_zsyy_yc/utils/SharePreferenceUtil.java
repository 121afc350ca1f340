/*
 * Reads and writes login-related user fields in a private SharedPreferences file. instance()
 * returns one lazily built object bound to the file named user through the app context, while the
 * public constructor can open any other file. Every setter writes one string key and commits it at
 * once through the single editor held by the object.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.bean.User;

public class  SharePreferenceUtil {

    private static final String USER_FILE = "user";

    private SharedPreferences sp;

    private SharedPreferences.Editor editor;

    public SharePreferenceUtil(Context context, String FILENAME) {
        this.sp = context.getSharedPreferences(FILENAME, context.MODE_PRIVATE);
        this.editor = sp.edit();
    }

    public static final SharePreferenceUtil instance(){
        return Single.instance;
    }

    // 单例内部类
    private static final class Single {
        /**
         * Built on the first instance() call, when the holder class loads, so App.getContext()
         * must already return a context by then.
         */
        public static final SharePreferenceUtil instance = new SharePreferenceUtil(App.getContext(), USER_FILE);
    }

    public void clear(){
        // Removes every key in this file, not only the user fields.
        this.editor.clear().commit();
    }

    //保存用户信息
    public User save(User user){
        try {
            setUserName(user.getName());
            setPhone(user.getPhone());
            setIdcard(user.getIdcard());
            setId(user.getUid());
        }catch (Exception e){
            // A failure such as a null user returns null, but fields written before the failure
            // stay saved.
            user = null;
        }
        return user;
    }

    public void setUserName(String userName){
        this.editor.putString("username", userName);//用户名
        this.editor.commit();
    }

    public String getUserName() {
        return this.sp.getString("username", null);
    }

    public void setPhone(String phone){
        this.editor.putString("phone", phone);//联系方式
        this.editor.commit();
    }
    public String getPhone() {
        return this.sp.getString("phone", null);
    }

    public void setIdcard(String idcard){
        this.editor.putString("idcard", idcard);//用户身份证号
        this.editor.commit();
    }
    public String getIdcard() {
        return this.sp.getString("idcard", null);
    }

    public void setId(String id){
        this.editor.putString("id", id);//用户返回的唯一uid
        this.editor.commit();
    }
    public String getId() {
        // When no id is stored this returns a fixed default string rather than null, unlike the
        // other getters.
        return this.sp.getString("id", "1234abcd");
    }

    public String getIsLogin() {
        return this.sp.getString("isLogin", null);
    }
    public void setIsLogin(String isLogin){
        this.editor.putString("isLogin", isLogin);//是否登录
        this.editor.commit();
    }

    public String getRecentRegistration() {
        return this.sp.getString("recentRegistration", null);
    }
    public  void setRecentRegistration(String recentRegistration){
        this.editor.putString("recentRegistration", recentRegistration);//最近预约挂号的日期,用于判断当前能否预约挂号
        this.editor.commit();
    }
}
