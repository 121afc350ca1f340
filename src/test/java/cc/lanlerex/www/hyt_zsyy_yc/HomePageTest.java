/*
 * Tests MainActivity's home page against the test server. It covers the banner carousel with its
 * dots and timing, banners from cache while the server is down, top experts and their schedules,
 * the latest-booking line and its grey state, the menu entries, the user tab, exiting with two
 * backs and a full lifecycle run. Lists are read through their adapters, and the main looper is
 * advanced by hand for timed behaviour.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.activity.*;
import cc.lanlerex.www.hyt_zsyy_yc.bean.HotExpert;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home page: MainActivity with MainFragment. */
public class HomePageTest extends ServerTestBase {

    private static MainActivity main() {
        return open(MainActivity.class, null);
    }

    private static ViewPager bannersOf(MainActivity main) {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.cycle_view_pager);
        // Five pages means three banners plus the two copy pages of cycling mode, matching the
        // three dots checked below.
        waitUntil("banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        return pager;
    }

    @Test
    public void bannersTurnEveryTwoSecondsAndCycle() {
        MainActivity main = main();
        ViewPager pager = bannersOf(main);
        // Cycling starts on page 1, the first real banner.
        assertEquals(1, pager.getCurrentItem());
        View dots = main.findViewById(R.id.layout_viewpager_indicator);
        assertEquals(3, ((ViewGroup) dots).getChildCount());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) dots.getLayoutParams()).getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        // There is no turn at 1.9 s and one by 2.1 s; the pager then stays on page 2 through the
        // next seven seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void bannersFromCacheWhileServerIsDown() throws Exception {
        // The first load fills the cache.
        bannersOf(main());
        server.downWhile(() -> {
            ShadowLog.clear();
            // While the server is down the banners still reach five pages, and the log shows that
            // the copy cached under bannerkey was used.
            bannersOf(main());
            assertTrue(ShadowLog.getLogsForTag("OkHttpUtils").stream().anyMatch(l -> l.msg.endsWith("uses cache bannerkey")));
        });
        // After the block, the server answers banner requests again.
        assertEquals("200", post("users/banners").get("code").getAsString());
    }

    private static HotExpertDetailActivity expert(int position) {
        MainActivity main = main();
        final ListView experts = (ListView) main.findViewById(R.id.hot_expert_list);
        waitUntil("top experts", () -> experts.getAdapter().getCount() == 3);
        // getView builds the row without a layout pass; clicking it opens the expert's detail
        // page.
        experts.getAdapter().getView(position, null, experts).performClick();
        return openNext(main, HotExpertDetailActivity.class);
    }

    private static ListView schedule(HotExpertDetailActivity detail, int rows) {
        final ListView list = (ListView) detail.findViewById(R.id.doctor_detail_list);
        // Waits for the expected number of schedule rows.
        waitUntil("schedule", () -> list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void topExpertOpensDetailWithScheduleBehindLogin() {
        HotExpertDetailActivity detail = expert(0);
        assertEquals("张伟 心血管内科 宜昌中山医院", text(detail, R.id.doctor_name) + " " + text(detail, R.id.doctor_dept)
                + " " + text(detail, R.id.doctor_hospital));
        assertEquals("http://api.clinic.example/upload/doctor/doc1.html",
                shadowOf((WebView) detail.findViewById(R.id.webView3)).getLastLoadedUrl());
        ListView rows = schedule(detail, 3);
        View row = rows.getAdapter().getView(0, null, rows);
        String text = text(row, R.id.expert_doctor_calldate);
        // The row's date reads as month, day, weekday and morning, separated by whitespace.
        assertTrue(text, text.matches(".*月.*日\\s+星期.\\s+上午"));
        row.performClick();
        // Without a login the row opens the login screen; after logging in, the same row opens
        // registration with the chosen schedule.
        next(detail, LoginActivity.class);
        loggedInAs("u1", "张三", "13800000000", "420500199001011234");
        row.performClick();
        assertTrue(next(detail, RegistrationActivity.class).hasExtra("schedule"));
    }

    @Test
    public void fullScheduleRowIsRedAndDoesNothingAlsoWhenReused() {
        // Expert 1 has a full schedule of two rows; expert 0 has a free one of three.
        HotExpertDetailActivity detail = expert(1), freeDetail = expert(0);
        ListView rows = schedule(detail, 2), freeRows = schedule(freeDetail, 3);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("已挂满", text(row, R.id.to_reg));
        assertEquals(Color.RED, ((ColorDrawable) row.findViewById(R.id.to_reg).getBackground()).getColor());
        // performClick returns false when no click listener ran, so the full row has none and
        // starts nothing.
        assertFalse(row.performClick());
        assertNull(next(detail));

        // rows reused the other way, as a scrolling list reuses them
        View full = rows.getAdapter().getView(1, freeRows.getAdapter().getView(0, null, freeRows), rows);
        // A full row built from a free row's view keeps 已挂满 and gets no listener.
        assertEquals("已挂满", text(full, R.id.to_reg));
        assertFalse(full.performClick());
        assertNull(next(freeDetail));
        // A free row built on the full row's view must lose the red background and regain the
        // click that leads to login.
        View free = freeRows.getAdapter().getView(0, row, freeRows);
        assertEquals("预约", text(free, R.id.to_reg));
        assertNull(free.findViewById(R.id.to_reg).getBackground());
        free.performClick();
        next(freeDetail, LoginActivity.class);
    }

    @Test
    public void expertWithoutScheduleToasts() throws Exception {
        // doc10's detail from the server is turned into the HotExpert extra that the screen reads.
        JsonObject doc = post("users/doctor/detail/doc10").getAsJsonObject("data");
        Intent intent = new Intent().putExtra("doctor", new Gson().fromJson(doc, HotExpert.class));
        HotExpertDetailActivity detail = open(HotExpertDetailActivity.class, intent);
        // With no schedule the screen shows a toast and leaves the list empty.
        toast("该医生暂时没有预约信息");
        assertEquals(0, ((ListView) detail.findViewById(R.id.doctor_detail_list)).getAdapter().getCount());
    }

    @Test
    public void latestBookingShowsAndOpensTheList() throws Exception {
        String uid = post("users/register", "phone", "13300000301", "name", "钱七", "idcard", "110101199001011239",
                "password", "x").getAsJsonObject("data").get("uid").getAsString();
        loggedInAs(uid, "钱七", "13300000301", "110101199001011239");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        TextView line = (TextView) main.findViewById(R.id.show_register_details_list);
        main.findViewById(R.id.registration).performClick();
        // With no booking yet, the registration entry starts nothing.
        assertNull(next(main));

        // Two bookings are made; the home line should show the newer one.
        String r1 = book(uid, "sc12", "sc12-1").get("registration_id").getAsString();
        JsonObject newest = book(uid, "sc11", "sc11-1");
        String shown = newest.get("hospitalName").getAsString() + "   " + newest.get("deptName").getAsString();
        // Pausing and resuming reloads the line, which shows hospital and department joined by
        // three spaces.
        c.pause().resume();
        waitUntil("latest booking", () -> shown.equals(line.getText().toString()));
        assertTrue(line.getCurrentTextColor() != Color.parseColor("#BEBEBE"));
        main.findViewById(R.id.registration).performClick();
        next(main, RegistrationListActivity.class);

        post("users/registration/cancel", "uid", uid, "registration_id", newest.get("registration_id").getAsString());
        post("users/registration/cancel", "uid", uid, "registration_id", r1);
        c.pause().resume();
        // With both bookings cancelled, the line keeps the newest booking's text but turns grey.
        waitUntil("greyed", () -> line.getCurrentTextColor() == Color.parseColor("#BEBEBE"));
        assertEquals(shown, line.getText().toString());

        book(uid, "sc11", "sc11-1");
        c.pause().resume();
        // Booking again turns the line black, with the same text.
        waitUntil("not greyed", () -> line.getCurrentTextColor() == Color.BLACK);
        assertEquals(shown, line.getText().toString());
    }

    /**
     * Books the interval with uid as both the account and the patient, and returns the reply's
     * data.
     */
    private static JsonObject book(String uid, String schedule, String interval) throws Exception {
        return post("users/registration/general", "uid", uid, "schedule_id", schedule, "registerScheduleTimeId", interval,
                "patient_id", uid).getAsJsonObject("data");
    }

    @Test
    public void menuOpensItsScreens() {
        MainActivity main = main();
        // ids and actions are paired by index: each menu entry opens the hospital list with its
        // own action.
        int[] ids = {R.id.to_Register, R.id.doctor, R.id.navigationa, R.id.hospital};
        String[] actions = {"dept", "doctor", "navigation", "hospital"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(actions[i], next(main, HospitalListActivity.class).getStringExtra("action"));
        }
        main.findViewById(R.id.intelligentTreatGuide).performClick();
        next(main, IntelligentTreatGuideActivity.class);
    }

    @Test
    public void userTabShowsTheUserAndHomeComesBack() {
        loggedInAs("u1", "张三", "13800000000", "420500199001011234");
        MainActivity main = main();
        waitForLoads();
        main.findViewById(R.id.iv_user).performClick();
        // The main looper is drained so that pending UI work runs before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张三", text(main, R.id.user_name));
        main.findViewById(R.id.iv_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the home tab, the user view is gone and the expert list is present again.
        assertNull(main.findViewById(R.id.user_name));
        assertTrue(main.findViewById(R.id.hot_expert_list) != null);
    }

    @Test
    public void userTabWithoutLoginOpensLoginAndCloses() {
        MainActivity main = main();
        main.findViewById(R.id.iv_user).performClick();
        next(main, LoginActivity.class);
        // Without a login, the user tab opens the login screen and finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = main();
        // The first back only shows the exit prompt as a toast; the second back finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void umengCallsRunThroughTheLifecycle() {
        // The activity goes through pause, resume, pause, stop and destroy without throwing.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().pause().resume().pause().stop().destroy().get().isDestroyed());
    }
}
