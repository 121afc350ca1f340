/*
 * Changes a user's password on AlertPasswordActivity with an SMS code read back from the server.
 * The first attempt uses a wrong code and the second the right one. Each step's effect is checked
 * by logging in against the server directly. newPhone, newUser and wrong come from SignUpTest
 * through the static import.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.app.Activity;

import cc.lanlerex.www.hyt_zsyy_yc.activity.*;

import org.junit.Test;

import static cc.lanlerex.www.hyt_zsyy_yc.SignUpTest.*;
import static org.junit.Assert.*;

/** Settings, and the change of password with an SMS code. */
public class PasswordTest extends ServerTestBase {

    private static String login(String phone, String password) throws Exception {
        // Returns the server's "code" field as text, for example "200" for a good login and "500"
        // for a refused one.
        return post("users/login", "phone", phone, "password", password).get("code").getAsString();
    }

    @Test
    public void changePasswordThenLogin() throws Exception {
        String phone = newPhone();
        newUser(phone, "old123");
        SettingListActivity settings = open(SettingListActivity.class, null);
        click(settings, R.id.btn_custom_service);
        toast("正在开发中哦");
        click(settings, R.id.btn_modify_password);
        // The alert screen is built from the intent settings started last, before settings' back
        // view finishes it.
        Activity alert = open(AlertPasswordActivity.class, next(settings));
        click(settings, R.id.rl_setting_back);
        assertTrue(settings.isFinishing());

        type(alert, R.id.user_phone, phone);
        click(alert, R.id.geain_vcode);
        toast("验证码发送成功");
        String code = server.lastSmsCode(phone);
        type(alert, R.id.user_vcode, wrong(code));
        type(alert, R.id.user_password, "new456");
        type(alert, R.id.user_passwordconfirm, "new456");
        click(alert, R.id.sub_btn);
        toast("验证码错误");
        assertFalse(alert.isFinishing());
        // After the refused attempt the old password still logs in.
        assertEquals("200", login(phone, "old123"));

        type(alert, R.id.user_vcode, code);
        click(alert, R.id.sub_btn);
        toast("密码修改成功");
        assertTrue(alert.isFinishing());
        // The server must have received the password change over TLS.
        assertTrue(server.askedOverTls("/users/password/alert"));
        assertEquals("200", login(phone, "new456"));
        assertEquals("500", login(phone, "old123"));
    }
}
