/*
 * Drives the booking screens under Robolectric against the test server, checking both the text
 * shown and what the server stored. The main path runs from the hospital list through the
 * department list with its letter side bar and the day tabs with doctors, to the registration form
 * with its time and patient pickers, and ends on the success page. Other tests reach the doctor
 * page from the hospital's doctor list, or check the refusals: a full doctor, a doctor without
 * intervals, an unknown hospital and an interval whose numbers are used up. Helpers lay out list
 * rows, join TextView texts and format dates relative to today in the Chinese locale.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.activity.*;
import cc.lanlerex.www.hyt_zsyy_yc.bean.ScheduleDoctor;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking by department and day, or from the hospital's doctor list; and the two refusals. */
public class BookingTest extends ServerTestBase {

    /**
     * A ListView builds child rows only on layout, so the list is first measured and laid out 480
     * pixels wide and height tall. The child index is the adapter position minus the first visible
     * position, and a position outside the laid-out rows gives null.
     */
    private static View item(ListView list, int position, int height) {
        list.measure(0, 0);
        list.layout(0, 0, 480, height);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Joins the texts of the given ids with single spaces, looking them up under an Activity or a
     * View. For example, hospital_name "宜昌中山医院" and hospital_code "ZSYY" give "宜昌中山医院 ZSYY". Each
     * id must belong to a TextView.
     */
    private static String text(Object root, int... ids) {
        String s = "";
        for (int id : ids) {
            View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
            s += (s.isEmpty() ? "" : " ") + ((TextView) v).getText();
        }
        return s;
    }

    /**
     * With Locale.CHINA, EEEE gives the weekday in Chinese, as the app's labels show it; day(1,
     * ...) is tomorrow.
     */
    private static String day(int days, String pattern) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(pattern, Locale.CHINA));
    }

    /**
     * Waits until the list has an adapter with at least one row, since rows arrive from the server
     * asynchronously.
     */
    private static ListView loaded(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        waitUntil("list " + id, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Opens the hospital list for the given action, checks the first hospital, clicks it and
     * returns the activity that click started, which must be of class next.
     */
    private static <T extends Activity> T fromFirstHospital(String action, Class<T> next) {
        HospitalListActivity hospitals = Robolectric.buildActivity(HospitalListActivity.class,
                new Intent().putExtra("action", action)).setup().get();
        View h1 = item(loaded(hospitals, R.id.lv_hospital), 0, 2000);
        assertEquals("宜昌中山医院 ZSYY", text(h1, R.id.hospital_name, R.id.hospital_code));
        h1.performClick();
        return openNext(hospitals, next);
    }

    /**
     * Opens the day list directly for hospital h1 and the given department, skipping the earlier
     * screens.
     */
    private static ListView schedules(String deptId) {
        return loaded(Robolectric.buildActivity(ScheduleListActivity.class, new Intent()
                .putExtra("hospital_id", "h1").putExtra("dept_id", deptId)).setup().get(), R.id.linearLayout);
    }

    /**
     * The reserve count of the first doctor's second interval, which the time dialog lists second
     * and the first test shows as 09:00--10:00.
     */
    private static int free9to10(ListView doctors) {
        return ((ScheduleDoctor) doctors.getAdapter().getItem(0)).getTimeInterval().get(1).getReserveNum();
    }

    /**
     * Registers a new account on the server and logs the app in as it; the returned uid is used
     * for later server calls.
     */
    private static String register(String phone, String name, String idcard) throws Exception {
        String uid = post("users/register", "phone", phone, "name", name, "idcard", idcard, "password", "abc123")
                .getAsJsonObject("data").get("uid").getAsString();
        loggedInAs(uid, name, phone, idcard);
        return uid;
    }

    @Test
    public void bookingThroughDepartmentAndDayTakesOneFreeNumber() throws Exception {
        String uid = register("13744440004", "赵预约", "420500199004044444");
        // A second patient under the same account, picked later in place of the account holder.
        post("users/patient/add", "uid", uid, "name", "钱就诊", "phone", "13744440005", "idcard", "420500200005054445", "gender", "1");

        DeptListActivity depts = fromFirstHospital("dept", DeptListActivity.class);
        ListView deptList = loaded(depts, R.id.listView);
        assertEquals("宜昌中山医院", text(depts, R.id.hospital_name));
        assertEquals("E 儿科", text(item(deptList, 0, 4000), R.id.dept_pinyin_name, R.id.dept_name));
        // Only the first department row shows a letter heading here; the second row's heading is
        // hidden.
        assertEquals(View.GONE, item(deptList, 1, 4000).findViewById(R.id.dept_pinyin_name).getVisibility());
        View sideBar = depts.findViewById(R.id.sideBar);
        // The side bar gets a 270-pixel-tall layout, so a touch at y 235 always lands on the same
        // letter. The touch shows X, and the list then has row 10 at its top, as pointToPosition
        // near y 10 confirms.
        sideBar.layout(0, 0, 20, 270);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 235, 0));
        assertEquals("X", text(depts, R.id.textViewDialog));
        View heart = item(deptList, 10, 100);
        assertEquals("X 心血管内科", text(heart, R.id.dept_pinyin_name, R.id.dept_name));
        assertEquals(10, deptList.pointToPosition(1, 10));
        heart.performClick();

        ScheduleListActivity days = openNext(depts, ScheduleListActivity.class);
        ListView doctors = loaded(days, R.id.linearLayout);
        // The first day tab is tomorrow, shown as month-day and weekday.
        View tab = shadowOf(shadowOf((TabHost) days.findViewById(R.id.tabHost)).getSpecByTag("tab_0")).getIndicatorAsView();
        assertEquals(day(1, "MM-dd EEEE"), text(tab, R.id.day_text, R.id.week_text));
        View zhang = item(doctors, 0, 2000), li = item(doctors, 1, 2000);
        assertEquals("张伟 30元", text(zhang, R.id.doctor_name, R.id.price));
        assertEquals("已挂满", text(li, R.id.to_reg));
        // The full doctor's button uses the app's red color.
        assertEquals(days.getResources().getColor(R.color.red), ((ColorDrawable) li.findViewById(R.id.to_reg).getBackground()).getColor());
        // Read before booking, so the server's count can be compared afterwards.
        int before = free9to10(doctors);
        zhang.performClick();

        RegistrationActivity reg = openNext(days, RegistrationActivity.class);
        assertEquals("张伟 心血管内科 30元 " + day(1, "MM月dd日") + "  上午 赵预约",
                text(reg, R.id.doctor_name, R.id.doctor_dept, R.id.doctor_price, R.id.doctor_date, R.id.patient_name));
        reg.findViewById(R.id.select_tiem_button).performClick();
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        ((ListView) content.getChildAt(0)).performItemClick(null, 1, 0);
        assertEquals("09:00--10:00", text(reg, R.id.select_tiem_button));

        reg.findViewById(R.id.change_patient).performClick();
        // The started intent is kept, so its result can be fed back to the registration screen.
        Intent choose = shadowOf(reg).peekNextStartedActivity();
        assertEquals("select_patient", choose.getStringExtra("action"));
        PatientListActivity patients = openNext(reg, PatientListActivity.class);
        item(loaded(patients, R.id.patient_list), 0, 2000).performClick();
        // Robolectric does not deliver results on its own, so the patient list's result is handed
        // to the registration screen explicitly.
        shadowOf(reg).receiveResult(choose, shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
        assertEquals("钱就诊", text(reg, R.id.patient_name));

        reg.findViewById(R.id.sub_btn).performClick();
        // Submitting is asynchronous; the wait ends once the registration screen starts another
        // activity.
        waitUntil("booked", () -> shadowOf(reg).peekNextStartedActivity() != null);
        RegistSuccessActivity success = openNext(reg, RegistSuccessActivity.class);
        // The booking request must have reached the server over TLS.
        assertTrue(server.askedOverTls("/users/registration/general"));
        assertEquals("　　您好，您已成功预约 宜昌中山医院 心血管内科 的 张伟 医生，请于 " + day(1, "MM月dd日")
                + " 上午 09:00 -- 10:00 到院取号就诊", text(success, R.id.registration_detail));
        // A fresh day list for the same department shows one number fewer in the booked interval.
        assertEquals(before - 1, free9to10(schedules("h1d01")));
        // The server's registration list for the account shows the chosen patient, not the account
        // holder.
        assertEquals("钱就诊", post("users/registration/list", "uid", uid).getAsJsonObject("data")
                .getAsJsonArray("items").get(0).getAsJsonObject().get("patient_name").getAsString());
        success.findViewById(R.id.registration_complete).performClick();
        openNext(success, MainActivity.class);
    }

    @Test
    public void sideBarBeforeAnyDepartmentsArrivedDoesNothing() {
        // Hospital id h0 makes the department list toast that the hospital does not exist.
        DeptListActivity depts = open(DeptListActivity.class, new Intent().putExtra("hid", "h0"));
        toast("医院不存在");
        View sideBar = depts.findViewById(R.id.sideBar);
        sideBar.layout(0, 0, 20, 270);
        // Touching the side bar with no departments loaded must not set an adapter or throw.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 235, 0));
        assertNull(((ListView) depts.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void reusedDoctorRowShowsWhetherItsOwnDoctorIsFull() {
        ListView doctors = schedules("h1d01");
        Activity days = (Activity) doctors.getContext();
        Adapter a = doctors.getAdapter();
        // Zhang's row is built on Li's full row as its convertView, as a scrolling list would do.
        // It must show 预约 with no background, and clicking it without a login opens the login
        // screen.
        View zhang = a.getView(0, a.getView(1, null, doctors), doctors);
        assertEquals("张伟 预约", text(zhang, R.id.doctor_name, R.id.to_reg));
        assertNull(zhang.findViewById(R.id.to_reg).getBackground());
        zhang.performClick();
        next(days, LoginActivity.class);
        // Li's row built on Zhang's view must show 已挂满, and clicking it starts nothing.
        View li = a.getView(1, a.getView(0, null, doctors), doctors);
        assertEquals("李娜 已挂满", text(li, R.id.doctor_name, R.id.to_reg));
        li.performClick();
        assertNull(next(days));
    }

    @Test
    public void doctorListLeadsToDoctorPageAndBooking() {
        loggedInAs("u1", "张三", "13800000000", "420500199001011234");
        DoctorListActivity list = fromFirstHospital("doctor", DoctorListActivity.class);
        View zhang = item(loaded(list, R.id.doctor_list), 0, 2000);
        assertEquals("张伟 主任医师 心血管内科 宜昌中山医院",
                text(zhang, R.id.doctor_name, R.id.doctor_title, R.id.doctor_dept, R.id.doctor_hospital));
        zhang.performClick();

        DoctorDetailActivity detail = openNext(list, DoctorDetailActivity.class);
        // The doctor page loads the doctor's HTML page in its WebView.
        assertEquals("http://api.clinic.example/upload/doctor/doc1.html",
                shadowOf((WebView) detail.findViewById(R.id.webView3)).getLastLoadedUrl());
        // Row 2 of the doctor's schedule is four days from today, in the morning.
        View row = item(loaded(detail, R.id.doctor_detail_list), 2, 2000);
        assertEquals(day(4, "MM月dd日       EEEE       上午"), text(row, R.id.expert_doctor_calldate));
        row.performClick();

        RegistrationActivity reg = openNext(detail, RegistrationActivity.class);
        assertEquals("张伟 张三", text(reg, R.id.doctor_name, R.id.patient_name));
        reg.findViewById(R.id.select_tiem_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The time dialog shows 08:00--10:00 on its positive button, and clicking that button
        // closes the dialog.
        assertEquals("08:00--10:00", text(dialog.getWindow().getDecorView(), R.id.dialog_positive_button));
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doctorWithoutIntervalsShowsNoneAndCannotBeBooked() {
        ListView doctors = schedules("h1d01");
        Activity days = (Activity) doctors.getContext();
        View wang = item(doctors, 2, 2000);
        assertEquals("王强", text(wang, R.id.doctor_name));
        // Without a login the click opens the login screen; after logging in, the same row opens
        // registration.
        wang.performClick();
        next(days, LoginActivity.class);

        loggedInAs("u1", "张三", "13800000000", "420500199001011234");
        wang.performClick();
        RegistrationActivity reg = openNext(days, RegistrationActivity.class);
        // A doctor without intervals shows 无 as the time, and submitting shows a refusal toast
        // instead of booking.
        assertEquals("无", text(reg, R.id.select_tiem_button));
        reg.findViewById(R.id.sub_btn).performClick();
        assertEquals("暂无时段可以预约，请更换其他医生", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void intervalWithoutFreeNumberIsRefused() throws Exception {
        String uid = register("13744440006", "孙满号", "420500199006064446");
        ListView doctors = schedules("h1d02");
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class, new Intent()
                .putExtra("schedule", (ScheduleDoctor) doctors.getAdapter().getItem(0))).setup().get();
        assertEquals("刘洋 08:30--09:30", text(reg, R.id.doctor_name, R.id.select_tiem_button));
        // Books sc07-1 directly on the server until the server stops answering code 200, which
        // uses up that interval's numbers before the screen submits; the loop body is empty
        // because the condition does the work.
        while ("200".equals(post("users/registration/general", "uid", uid, "schedule_id", "sc07",
                "registerScheduleTimeId", "sc07-1").get("code").getAsString())) {
        }
        reg.findViewById(R.id.sub_btn).performClick();
        // The screen's own submit is then refused with the full-interval toast.
        toast("该时段号源已约满，请选择其他时段");
    }
}
