/*
 * Covers the launch screen and the app's HTTP client. With a network, the launch screen makes a
 * delayed hop to MainActivity, which then loads banners and top experts. Without a network, the
 * launch screen shows a toast and opens nothing. A third test checks that the client's default
 * proxy follows the proxy system properties. The tests advance the main looper's clock with
 * idleFor instead of sleeping, so the delays pass at once.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.activity.MainActivity;
import cc.lanlerex.www.hyt_zsyy_yc.dao.HttpImpl;

import java.time.Duration;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: App, LaunchActivity, and after its delay the home page with the server's banners and top experts. */
public class LaunchTest extends ServerTestBase {

    @Test
    public void launchOpensHomePageWithBannersAndTopExperts() {
        LaunchActivity launch = open(LaunchActivity.class, null);
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Moves the main looper's clock forward 1000 ms so the launch delay elapses and the next
        // screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = next(launch, MainActivity.class);
        assertTrue(launch.isFinishing());

        // Robolectric does not start activities by itself, so the recorded Intent is replayed into
        // a new controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        final MainActivity main = controller.get();
        final ListView experts = (ListView) main.findViewById(R.id.hot_expert_list);
        // The server supplies exactly three top experts.
        waitUntil("top experts", () -> experts.getAdapter().getCount() == 3);
        final ViewPager banners = (ViewPager) main.findViewById(R.id.cycle_view_pager);
        // The adapter can still be null before the banner data arrives, hence the null check.
        waitUntil("banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        // 3 banners: a copy of the last first and of the first last
        assertEquals(5, banners.getAdapter().getCount());
        experts.measure(0, 0);
        // The list needs a layout before getChildAt(0) returns a row.
        experts.layout(0, 0, 480, 2000);
        TextView name = (TextView) experts.getChildAt(0).findViewById(R.id.expert_doctor_name);
        assertEquals("张伟", name.getText().toString());
    }

    @Test
    public void proxySettingIsFollowedWhenItIsRemoved() {
        // The port set by ServerTestBase in the proxy system properties must show up as the
        // client's DEFAULT_PROXY.
        assertEquals(server.port(), ((HttpHost) HttpImpl.get().getClient().getHttpClient().getParams()
                .getParameter(ConnRoutePNames.DEFAULT_PROXY)).getPort());
        System.clearProperty("http.proxyHost");
        // Once the property is cleared the parameter must read null, so the client is expected to
        // drop the proxy and not keep the first value it saw.
        assertNull(HttpImpl.get().getClient().getHttpClient().getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
    }

    @Test
    public void launchWithoutNetworkToastsAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how this test makes the device appear to have no connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        LaunchActivity launch = open(LaunchActivity.class, null);
        // 2000 ms is twice the delay used in the first test, so a delayed start would already have
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("亲，您的网络有问题哦", ShadowToast.getTextOfLatestToast());
        // next returns null when the screen started nothing.
        assertNull(next(launch));
        assertFalse(launch.isFinishing());
    }
}
