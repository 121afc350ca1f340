package cc.lanlerex.www.hyt_zsyy_yc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub server, reached through the proxy setting as on a device.
 * One server serves the whole run (the app's HTTP clients are made once); tests use their own data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /**
     * Static, so one server serves the whole run.
     */
    protected static StubServer server;

    @Before
    public void pointAppAtServer() {
        // Started by the first test only.
        if (server == null) {
            server = StubServer.start();
        }
        // Set before every test, as a test may clear them; both schemes so HTTPS calls reach the
        // server too.
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
        // Clears the saved login so no state passes from one test to the next.
        SharePreferenceUtil.instance().clear();
    }

    /** Sends a form POST straight to the server (not through the app): path such as "users/register", then name, value pairs. */
    protected static JsonObject post(String path, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Values are URL-encoded and names are not. An odd count throws on the missing value.
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The app's state after a login of that user (SharePreferenceUtil, as LoginActivity saves it). */
    protected static void loggedInAs(String uid, String name, String phone, String idcard) {
        SharePreferenceUtil prefs = SharePreferenceUtil.instance();
        prefs.setId(uid);
        prefs.setUserName(name);
        prefs.setPhone(phone);
        prefs.setIdcard(idcard);
        prefs.setIsLogin("1");
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive on it. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Gives up after 10 s. A condition that throws becomes an AssertionError named by what.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                looper.idle();
                if (condition.call()) {
                    return;
                }
                // Gives the app's background threads time to post their answers.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the app's wait dialogs are gone, as a user can touch the screen only then. */
    protected static void waitForLoads() {
        waitUntil("loads", () -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    /** The screen built and shown (created, started, resumed). */
    protected static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** What the screen started last. */
    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** What the screen started last, which must be that activity. */
    protected static Intent next(Activity a, Class<?> expected) {
        Intent next = next(a);
        // Throws a NullPointerException if the screen started nothing.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen started last, which must be that activity, built and shown. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        return open(type, next(from, type));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        // Searches the decor view so views anywhere in the window are found.
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for that toast. */
    protected static void toast(String text) {
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
