/*
 * Drives sign-up and then login through the app's screens against the test server. The register
 * screen asks for a code, the code the server recorded for that phone is typed back, and the app
 * should reach the main page. The new account must then log in, but only with the right password.
 * The other tests check that a known phone, a wrong code and unequal passwords each stop the
 * sign-up with no next screen.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cc.lanlerex.www.hyt_zsyy_yc.activity.*;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up with an SMS code, then login; the refused sign-ups. */
public class SignUpTest extends ServerTestBase {

    /**
     * Builds "150" plus eight digits of the microsecond clock, zero-padded, so calls at different
     * microseconds give different 11-digit numbers: 123456789012 µs gives 56789012 and
     * "15056789012".
     */
    static String newPhone() {
        return "150" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    /**
     * Registers a user straight through the API and returns its uid; if the reply's data holds no
     * uid, the chained reads throw instead of returning.
     */
    static String newUser(String phone, String password) throws Exception {
        return post("users/register", "phone", phone, "name", "周八", "idcard", "420500199404044321", "password", password)
                .getAsJsonObject("data").get("uid").getAsString();
    }

    /**
     * Adds one modulo a million and pads to six digits, so the result always differs from a
     * six-digit code: "123456" gives "123457" and "999999" gives "000000".
     */
    static String wrong(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    /**
     * A null intent opens the register screen directly; the caller gets the screen back after the
     * expected toast, to go on filling it.
     */
    private static RegisterActivity register(Intent intent, String phone, String toast) {
        RegisterActivity reg = open(RegisterActivity.class, intent);
        type(reg, R.id.user_phone, phone);
        click(reg, R.id.geain_vcode);
        toast(toast);
        return reg;
    }

    /**
     * The first password is always "pw1234", so any other confirm value makes the two unequal.
     */
    private static void signUp(RegisterActivity reg, String code, String confirm) {
        type(reg, R.id.user_vcode, code);
        type(reg, R.id.user_name, "赵六");
        type(reg, R.id.user_idcard, "420500199202024321");
        type(reg, R.id.user_password, "pw1234");
        type(reg, R.id.user_passwordconfirm, confirm);
        click(reg, R.id.email_sign_up_button);
    }

    @Test
    public void signUpThenLogin() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login_register_btn);
        String phone = newPhone();
        RegisterActivity reg = register(next(login), phone, "验证码发送成功");
        // One second after the code is sent, the button should show 59 s left; 61 seconds later
        // the countdown is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已发送(59s)", text(reg, R.id.geain_vcode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", text(reg, R.id.geain_vcode));
        click(reg, R.id.user_agreement_btn);
        Activity agreement = open(RegisterUserAgreementActivity.class, next(reg));
        assertEquals(agreement.getString(R.string.register_user_agreement), text(agreement, R.id.tv_agreement));
        click(agreement, R.id.rl_agreement_back);
        assertTrue(agreement.isFinishing());

        // Types back the code the server recorded for this phone.
        signUp(reg, server.lastSmsCode(phone), "pw1234");
        waitUntil("main page", reg::isFinishing);
        next(reg, MainActivity.class);
        assertTrue(server.askedOverTls("/users/register"));
        assertEquals("赵六", SharePreferenceUtil.instance().getUserName());

        LoginActivity login2 = open(LoginActivity.class, null);
        type(login2, R.id.login_phone, phone);
        type(login2, R.id.login_password, "wrong");
        click(login2, R.id.login_btn);
        toast("手机号或密码错误");
        type(login2, R.id.login_password, "pw1234");
        click(login2, R.id.login_btn);
        waitUntil("logged in", login2::isFinishing);
        assertTrue(server.askedOverTls("/users/login"));
        // Login must hand the phone and password on to MainActivity and store the logged-in flag
        // "1".
        Intent next = next(login2, MainActivity.class);
        assertEquals(phone, next.getStringExtra("username"));
        assertEquals("pw1234", next.getStringExtra("userpassword"));
        assertEquals("1", SharePreferenceUtil.instance().getIsLogin());
    }

    @Test
    public void knownPhoneGetsNoCode() {
        // The button keeping its first label shows that no countdown started for a phone that is
        // already registered.
        RegisterActivity reg = register(null, "13900000000", "手机号已经被注册");
        assertEquals("获取验证码", text(reg, R.id.geain_vcode));
    }

    @Test
    public void wrongCodeRegistersNothing() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = register(null, phone, "验证码发送成功");
        signUp(reg, wrong(server.lastSmsCode(phone)), "pw1234");
        toast("验证码错误");
        assertNull(next(reg));
        assertEquals(0, post("users/is-registered", "phone", phone).getAsJsonObject("data").get("registered").getAsInt());
    }

    @Test
    public void unequalPasswordsAreRefused() {
        RegisterActivity reg = open(RegisterActivity.class, null);
        // No code was requested, so "123456" is arbitrary; the refusal is read right after the
        // click, without waiting.
        signUp(reg, "123456", "pw12345");
        assertEquals("两次密码输入不一致，请检查输入", ShadowToast.getTextOfLatestToast());
        assertNull(next(reg));
    }
}
