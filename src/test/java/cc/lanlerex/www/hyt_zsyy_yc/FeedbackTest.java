/*
 * Checks the feedback screen: a filled form reaches the server with the logged-in user's id and
 * closes the screen, while missing fields are refused one at a time.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.app.Activity;

import com.google.gson.JsonObject;

import cc.lanlerex.www.hyt_zsyy_yc.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static cc.lanlerex.www.hyt_zsyy_yc.SignUpTest.*;
import static org.junit.Assert.*;

/** Feedback from the settings screen. */
public class FeedbackTest extends ServerTestBase {

    @Test
    public void feedbackIsStored() throws Exception {
        // newUser, newPhone, click and type come from SignUpTest's static imports.
        String uid = newUser(newPhone(), "pw");
        loggedInAs(uid, "周八", "", "");
        SettingListActivity settings = open(SettingListActivity.class, null);
        click(settings, R.id.btn_feedback);
        Activity feedback = open(FeedbackActivity.class, next(settings));
        type(feedback, R.id.feedback, "挂号很方便");
        type(feedback, R.id.email, "wu@example.com");
        click(feedback, R.id.submit);
        toast("信息已经收到，我们会尽快回复您");
        assertTrue(feedback.isFinishing());
        List<JsonObject> all = server.feedback();
        // The newest stored feedback is the last entry in the server's list.
        JsonObject stored = all.get(all.size() - 1);
        assertEquals(uid, stored.get("uid").getAsString());
        assertEquals("挂号很方便", stored.get("content").getAsString());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        Activity feedback = open(FeedbackActivity.class, null);
        // Content is checked before the contact field, so the empty form asks for content first.
        // Once content is typed it asks for contact, and the screen stays open.
        click(feedback, R.id.submit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback, "内容");
        click(feedback, R.id.submit);
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
