/*
 * Marks a user as logged in through saved preferences, opens the user tab on the home screen and
 * follows its links to patients and settings. It then taps the exit button and checks that the
 * saved login flag and user name are cleared. Every link is clicked on MainActivity itself, and
 * each next() checks the most recent start.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.os.Looper;

import cc.lanlerex.www.hyt_zsyy_yc.activity.*;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;

import org.junit.Test;

import static cc.lanlerex.www.hyt_zsyy_yc.SignUpTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user tab: the saved user, its links, and logout. */
public class LogoutTest extends ServerTestBase {

    @Test
    public void userTabThenLogout() {
        loggedInAs("u1", "张三", "13800000000", "420500199001011234");
        MainActivity main = open(MainActivity.class, null);
        // Clicks are made only after the home screen's wait dialogs have closed.
        waitForLoads();
        click(main, R.id.iv_user);
        // Lets the tab switch finish on the main looper before the user name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张三", text(main, R.id.user_name));
        click(main, R.id.patient_manage);
        next(main, PatientListActivity.class);
        click(main, R.id.rl_more);
        next(main, SettingListActivity.class);
        click(main, R.id.exit_btn);
        next(main, LoginActivity.class);
        assertNull(SharePreferenceUtil.instance().getIsLogin());
        assertNull(SharePreferenceUtil.instance().getUserName());
    }
}
