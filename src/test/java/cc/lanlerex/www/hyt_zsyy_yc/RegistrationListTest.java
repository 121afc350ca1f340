/*
 * Covers the booking list and detail screens. One user is registered and booked straight through
 * the server, then the test checks the list row, cancelling from the row and from the detail
 * screen, and the home screen's latest-booking line. Another test uses the preset user "u2", who
 * has two bookings, to check that a reused row view hides the cancel button for an arrived
 * booking. Cancels go through the confirm dialog that confirmCancel checks and accepts.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.activity.MainActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.RegistrationDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.RegistrationListActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My bookings: the list, the detail and cancelling, for a booking made through the server. */
public class RegistrationListTest extends ServerTestBase {

    /**
     * The server's record of the booking, compared field by field with what the screens show.
     */
    private JsonObject booking;

    private void userWithBooking() throws Exception {
        // "137" plus eight digits from nanoTime; for example, a value ending in 12345678 gives
        // "13712345678", so numbers differ between runs.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        String uid = post("users/register", "phone", phone, "name", "赵六", "idcard", "420500199201013456",
                "password", "abc123").getAsJsonObject("data").get("uid").getAsString();
        // The patient is the user, so the uid is also passed as patient_id.
        booking = post("users/registration/general", "uid", uid, "schedule_id", "sc02",
                "registerScheduleTimeId", "sc02-2", "patient_id", uid).getAsJsonObject("data");
        loggedInAs(uid, "赵六", phone, "420500199201013456");
    }

    private static void confirmCancel(String toast) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the dialog's question text before confirming.
        assertEquals("是否确认取消该预约？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Then waits for the result toast.
        toast(toast);
    }

    @Test
    public void listShowsBookingAndCancelsIt() throws Exception {
        userWithBooking();
        RegistrationListActivity list = open(RegistrationListActivity.class, null);
        ListView lv = (ListView) list.findViewById(R.id.listView);
        waitUntil("bookings", () -> lv.getAdapter().getCount() == 1);
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        View row = lv.getChildAt(0);
        assertEquals("尚未到诊", text(row, R.id.reg_status));
        assertEquals("预约时间:" + booking.get("created_at").getAsString(), text(row, R.id.reg_date));
        // The time column is the server's submitDate_text followed by the half-day label.
        assertEquals(booking.get("submitDate_text").getAsString() + " 下午", text(row, R.id.s_time));
        assertEquals("赵六", text(row, R.id.s_patient));
        assertEquals("30元", text(row, R.id.s_price));
        View top = row.findViewById(R.id.reg_item_top);
        // The background is compared by resource id: green for the open booking here, and gray
        // below once it is cancelled.
        assertEquals(R.drawable.radio_btn_green, shadowOf(top.getBackground()).getCreatedFromResId());

        row.findViewById(R.id.btn_delete).performClick();
        confirmCancel("取消成功");
        // Cancelling changes the rows, so the list is laid out again before the row is read.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        row = lv.getChildAt(0);
        assertEquals("已取消", text(row, R.id.reg_status));
        // The cancel button is hidden but still takes up its space (INVISIBLE).
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(R.drawable.radio_btn_gray,
                shadowOf(row.findViewById(R.id.reg_item_top).getBackground()).getCreatedFromResId());

        row.findViewById(R.id.btn_detail).performClick();
        View d = openNext(list, RegistrationDetailActivity.class).getWindow().getDecorView();
        assertEquals(booking.get("searchCode").getAsString(), text(d, R.id.search_code));
        assertEquals("张伟", text(d, R.id.doctor_name));
        assertEquals("30 元", text(d, R.id.price));
        // On the detail of the cancelled booking the cancel button is removed entirely (GONE).
        assertEquals(View.GONE, d.findViewById(R.id.delete_btn).getVisibility());

        MainActivity main = open(MainActivity.class, null);
        TextView latest = (TextView) main.findViewById(R.id.show_register_details_list);
        // Waits for the latest-booking line's text color to become 0xFFBEBEBE, then checks that
        // the line starts with the booking's hospital name.
        waitUntil("latest booking", () -> latest.getCurrentTextColor() == 0xFFBEBEBE);
        assertTrue(latest.getText().toString().startsWith(booking.get("hospitalName").getAsString()));
    }

    @Test
    public void arrivedBookingHasNoCancelButtonAlsoOnAReusedRow() {
        loggedInAs("u2", "王芳", "13900000000", "420500198505052345");
        ListView lv = (ListView) open(RegistrationListActivity.class, null).findViewById(R.id.listView);
        // The preset user "u2" has two bookings on the server.
        waitUntil("bookings", () -> lv.getAdapter().getCount() == 2);
        Adapter a = lv.getAdapter();
        // Position 1 is not yet arrived, so its cancel button is visible.
        View row = a.getView(1, null, lv);
        assertEquals("尚未到诊", text(row, R.id.reg_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delete).getVisibility());
        // The same view is passed back as convertView for position 0, which is arrived; the button
        // must be hidden again and not keep the visible state from its earlier use.
        row = a.getView(0, row, lv);
        assertEquals("已到诊", text(row, R.id.reg_status));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void detailCancelsAndSecondCancelIsRefused() throws Exception {
        userWithBooking();
        RegistrationListActivity list = open(RegistrationListActivity.class, null);
        ListView lv = (ListView) list.findViewById(R.id.listView);
        waitUntil("bookings", () -> lv.getAdapter().getCount() == 1);
        // Getting the row from the adapter gives clickable views without any layout.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_detail).performClick();
        RegistrationDetailActivity detail = openNext(list, RegistrationDetailActivity.class);
        View cancel = detail.findViewById(R.id.delete_btn);
        cancel.performClick();
        confirmCancel("取消成功");
        // A second cancel on the same detail screen is refused by the server with a status
        // message.
        cancel.performClick();
        confirmCancel("该预约当前状态不能取消");
    }
}
