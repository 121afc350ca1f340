/*
 * Drives the app from a home menu item into the hospital list and then, for the first two
 * hospitals, into the per-hospital web page. It checks both the URL the WebView was given and the
 * HTML the server returns for that URL. Both tests share openPages, which differs per test only in
 * the menu view, the target activity, the URL segment and the heading suffix. The shadowed WebView
 * only reports the last loaded URL, so fetch requests the page body separately through the server
 * acting as an HTTP proxy.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.activity.HospitalDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.HospitalListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.HospitalNavigateActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.MainActivity;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home menu, hospital list, then that hospital's navigation page or introduction from the server. */
public class HospitalPagesTest extends ServerTestBase {

    @Test
    public void navigationMenuOpensEachHospitalsNavigationPage() throws Exception {
        openPages(R.id.navigationa, HospitalNavigateActivity.class, R.id.wv_hospital_page, R.id.rl_hospital_page_back, "navigation", "医院导航");
    }

    @Test
    public void partnerHospitalMenuOpensEachHospitalsIntroduction() throws Exception {
        openPages(R.id.hospital, HospitalDetailActivity.class, R.id.wv_hospital_page, R.id.rl_hospital_page_back, "detail", "医院介绍");
    }

    private void openPages(int menu, Class<? extends Activity> screen, int web, int back, String kind, String title) throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(menu).performClick();
        HospitalListActivity list = openNext(main, HospitalListActivity.class);
        final ListView hospitals = (ListView) list.findViewById(R.id.lv_hospital);
        // The list loads asynchronously and the loop below visits rows 0 and 1, so at least two
        // rows are needed.
        waitUntil("hospitals", () -> hospitals.getAdapter().getCount() >= 2);
        // Measure and layout make the ListView create its child views; without them getChildAt
        // returns null.
        hospitals.measure(0, 0);
        hospitals.layout(0, 0, 480, 2000);
        String[] pages = new String[2];
        for (int i = 0; i < 2; i++) {
            hospitals.getChildAt(i).performClick();
            Activity page = openNext(list, screen);
            String url = shadowOf((WebView) page.findViewById(web)).getLastLoadedUrl();
            // For example, kind "navigation" and i = 0 expect ".../hospital/navigation/h1".
            assertEquals("http://api.clinic.example/users/hospital/" + kind + "/h" + (i + 1), url);
            pages[i] = fetch(url);
            String name = ((TextView) hospitals.getChildAt(i).findViewById(R.id.hospital_name)).getText().toString();
            // The heading must be the tapped row's hospital name plus the title, which ties the
            // page to that row; the page body is the failure message.
            assertTrue(pages[i], pages[i].contains("<h1>" + name + " " + title + "</h1>"));
            page.findViewById(back).performClick();
            assertTrue(page.isFinishing());
        }
        // With the h1 headings stripped, the two pages must still differ, so the server returned
        // content specific to each hospital and not one body with a changed heading.
        assertNotEquals(pages[0].replaceAll("<h1>.*</h1>", ""), pages[1].replaceAll("<h1>.*</h1>", ""));
    }

    private static String fetch(String url) throws Exception {
        // Going through the proxy keeps the absolute api.clinic.example URL in the request, so the
        // server answers it as it would answer the app's WebView.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        assertEquals(200, c.getResponseCode());
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole response as one token.
            return in.useDelimiter("\\A").next();
        }
    }
}
