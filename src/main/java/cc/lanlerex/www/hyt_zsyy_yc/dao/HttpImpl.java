/*
 * Keeps one AsyncHttpClient for the whole app, and on every getClient call reapplies or clears its
 * proxy from the current system properties, so a proxy change takes effect on the next request.
 */
package cc.lanlerex.www.hyt_zsyy_yc.dao;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 全局唯一的 AsyncHttpClient，跟随系统的代理设置（http.proxyHost / http.proxyPort，Android 按 Wi-Fi 代理设置它们）
 */
public class HttpImpl {

    private static final HttpImpl INSTANCE = new HttpImpl();

    private final AsyncHttpClient client = new AsyncHttpClient();

    public static HttpImpl get() {
        return INSTANCE;
    }

    public AsyncHttpClient getClient() {
        String host = System.getProperty("http.proxyHost");
        if (host != null) {
            // Without http.proxyPort the port defaults to 80; a non-numeric value makes parseInt
            // throw.
            client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        } else {
            client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
        return client;
    }
}
