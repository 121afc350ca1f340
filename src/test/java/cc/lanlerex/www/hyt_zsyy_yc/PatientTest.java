/*
 * Patient management against the server. Each test registers a fresh user straight through the
 * API, saves that user as logged in, and seeds patients through the API instead of the UI. It then
 * drives the list, add, detail and edit screens and checks both the UI and the record the server
 * stored. The last test opens RegistrationActivity with a minimal schedule and checks, by
 * reflection on a private field, which patient id it keeps after a choice is made on the list.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cc.lanlerex.www.hyt_zsyy_yc.activity.PatientAddActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.PatientDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.PatientListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.RegistrationActivity;
import cc.lanlerex.www.hyt_zsyy_yc.bean.ScheduleDoctor;
import cc.lanlerex.www.hyt_zsyy_yc.bean.TimeInterval;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patients: list, add, detail, edit, delete, and choosing one for a booking. */
public class PatientTest extends ServerTestBase {

    /**
     * A counter seeded from the clock so that phone numbers differ between runs; each newUser call
     * takes the next value.
     */
    private static int next = (int) (System.nanoTime() % 9000);

    /**
     * The uid of the user made by newUser; addPatient and patients act on it.
     */
    private String uid;

    private void newUser() throws Exception {
        // For example, next = 42 gives "1560000" + "0042", which is "15600000042".
        String phone = "1560000" + String.format("%04d", next++);
        uid = post("users/register", "phone", phone, "name", "赵六", "idcard", "110101199003071234", "password", "x")
                .getAsJsonObject("data").get("uid").getAsString();
        // The app never sees the registration; it only sees the login state saved in preferences.
        loggedInAs(uid, "赵六", phone, "110101199003071234");
    }

    private void addPatient(String name, String gender) throws Exception {
        // Gender is sent in the server's form; these tests use "1" and "2", and the detail screen
        // shows "2" with the female label.
        post("users/patient/add", "uid", uid, "name", name, "phone", "13711112222", "idcard", "110101200001011111", "gender", gender);
    }

    private JsonArray patients() throws Exception {
        // Reads the server's own patient list, independent of what the app shows.
        return post("users/patient/list", "uid", uid).getAsJsonArray("data");
    }

    private static ListView listOf(Activity a, int n) {
        ListView list = (ListView) a.findViewById(R.id.patient_list);
        // Waits for exactly n adapter rows and then lays the list out so that getChildAt returns
        // real rows.
        waitUntil(n + " patients", () -> list.getAdapter().getCount() == n);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static void waitToast(String text, Activity a) {
        // Waits until the toast has appeared and the screen is also finishing.
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing());
    }

    @Test
    public void addShowsUserFirstAndTheNewPatientOnReturn() throws Exception {
        newUser();
        ActivityController<PatientListActivity> c = Robolectric.buildActivity(PatientListActivity.class).setup();
        PatientListActivity list = c.get();
        // The user's own entry is shown while the adapter has zero rows, so that entry sits
        // outside the list's adapter.
        listOf(list, 0);
        assertEquals("赵六(本人)", text(list, R.id.patient_name));
        // The ID number is masked to its first four and last four digits, with eight stars between
        // them.
        assertEquals("1101********1234", text(list, R.id.patient_idcard));
        list.findViewById(R.id.add_patient).performClick();
        PatientAddActivity add = openNext(list, PatientAddActivity.class);
        ((EditText) add.findViewById(R.id.patient_name_edit)).setText("孙七");
        ((EditText) add.findViewById(R.id.patient_idcard_edit)).setText("110101200105054321");
        ((EditText) add.findViewById(R.id.patient_phone_edit)).setText("13755556666");
        // Choosing the female option must make the server store gender "2", as checked at the end.
        add.findViewById(R.id.sex_female_choose).performClick();
        add.findViewById(R.id.confirm_btn).performClick();
        waitToast("添加成功", add);
        // No log message may contain the full ID number that was entered.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("110101200105054321")));
        // Pausing and resuming makes the list reload, which brings in the new patient.
        c.pause().resume();
        View row = listOf(list, 1).getChildAt(0);
        assertEquals("孙七", text(row, R.id.patient_name));
        assertEquals("1101********4321", text(row, R.id.patient_idcard));
        assertEquals("2", patients().get(0).getAsJsonObject().get("gender").getAsString());
    }

    @Test
    public void addWithoutGenderIsRefused() throws Exception {
        newUser();
        // The add screen is opened directly with an "action" extra of "add" instead of through the
        // list.
        Intent i = new Intent().putExtra("action", "add");
        PatientAddActivity add = open(PatientAddActivity.class, i);
        ((EditText) add.findViewById(R.id.patient_name_edit)).setText("孙七");
        ((EditText) add.findViewById(R.id.patient_idcard_edit)).setText("110101200105054321");
        ((EditText) add.findViewById(R.id.patient_phone_edit)).setText("13755556666");
        // Every field is filled except gender.
        add.findViewById(R.id.confirm_btn).performClick();
        assertEquals("所有内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The refused form sent nothing to the server.
        assertEquals(0, patients().size());
    }

    @Test
    public void editingFemalePatientsPhoneKeepsHerFemale() throws Exception {
        newUser();
        addPatient("周八", "2");
        PatientListActivity list = open(PatientListActivity.class, null);
        listOf(list, 1).getChildAt(0).performClick();
        PatientDetailActivity detail = openNext(list, PatientDetailActivity.class);
        assertEquals("周八", text(detail, R.id.patient_name_edit));
        assertEquals("13711112222", text(detail, R.id.patient_phone_edit));
        assertEquals("1101********1111", text(detail, R.id.patient_idcard_edit));
        // A stored gender of "2" is shown with the female label.
        assertEquals("女", text(detail, R.id.patient_gender));
        detail.findViewById(R.id.edit_patient).performClick();
        PatientAddActivity edit = openNext(detail, PatientAddActivity.class);
        EditText phone = (EditText) edit.findViewById(R.id.patient_phone_edit);
        assertEquals("13711112222", phone.getText().toString());
        phone.setText("13799998888");
        // Only the phone is edited; the server must still hold gender "2" afterwards.
        edit.findViewById(R.id.modify_btn).performClick();
        waitToast("资料已经修改", edit);
        JsonObject p = patients().get(0).getAsJsonObject();
        assertEquals("13799998888", p.get("phone").getAsString());
        assertEquals("2", p.get("gender").getAsString());
    }

    @Test
    public void deleteAsksFirstAndRemovesThePatient() throws Exception {
        newUser();
        addPatient("吴九", "1");
        ActivityController<PatientListActivity> c = Robolectric.buildActivity(PatientListActivity.class).setup();
        listOf(c.get(), 1).getChildAt(0).performClick();
        PatientDetailActivity detail = openNext(c.get(), PatientDetailActivity.class);
        detail.findViewById(R.id.delete_btn).performClick();
        // Delete first shows a confirm dialog; the positive button confirms it.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("已删除", detail);
        // Resuming reloads the list, which must now be empty.
        c.pause().resume();
        listOf(c.get(), 0);
        assertEquals(0, patients().size());
    }

    @Test
    public void choosingAPatientOrTheUserForABooking() throws Exception {
        newUser();
        addPatient("郑十", "1");
        String pid = patients().get(0).getAsJsonObject().get("patient_id").getAsString();
        ScheduleDoctor doctor = new ScheduleDoctor();
        // A minimal schedule with ampm "a" and no time intervals.
        doctor.setAmpm("a");
        doctor.setTimeInterval(new ArrayList<TimeInterval>());
        Intent i = new Intent().putExtra("schedule", doctor);
        RegistrationActivity reg = open(RegistrationActivity.class, i);
        // patient_id is private, so it is read through reflection.
        Field patientId = RegistrationActivity.class.getDeclaredField("patient_id");
        patientId.setAccessible(true);

        reg.findViewById(R.id.change_patient).performClick();
        PatientListActivity list = openNext(reg, PatientListActivity.class);
        // When the list is opened for choosing, the user entry and each row show a radio button.
        assertEquals(View.VISIBLE, list.findViewById(R.id.radioButton).getVisibility());
        View row = listOf(list, 1).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.radioButton).getVisibility());
        // Choosing a row finishes the list with a result.
        row.performClick();
        assertTrue(list.isFinishing());
        // Robolectric does not deliver activity results by itself, so the list's result code and
        // intent are handed to reg by hand.
        shadowOf(reg).receiveResult(new Intent(list.getIntent()), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("郑十", text(reg, R.id.patient_name));
        // The chosen patient's server id is the one kept.
        assertEquals(pid, patientId.get(reg));

        reg.findViewById(R.id.change_patient).performClick();
        list = openNext(reg, PatientListActivity.class);
        // Choosing the user's own entry returns RESULT_OK and keeps the user's uid as the patient
        // id.
        list.findViewById(R.id.user_profile).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(reg).receiveResult(new Intent(list.getIntent()), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("赵六", text(reg, R.id.patient_name));
        assertEquals(uid, patientId.get(reg));
    }
}
