package cc.lanlerex.www.hyt_zsyy_yc.dao;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 全局唯一的 AsyncHttpClient。
 * 它跟随系统的代理设置（System 属性 http.proxyHost / http.proxyPort，Android 按 Wi-Fi 代理设置它们），
 * 每次取 client 时都对照一次，属性变了就换上新的代理。
 */
public class HttpImpl {

    private static final String TAG = "HttpImpl";
    private static final int TIMEOUT_MILLIS = 15 * 1000;
    private static final int MAX_RETRIES = 1;
    private static final int RETRY_SLEEP_MILLIS = 1000;

    private static final HttpImpl INSTANCE = new HttpImpl();

    private final AsyncHttpClient client;
    private String proxyHost;
    private int proxyPort = -1;

    private HttpImpl() {
        client = new AsyncHttpClient();
        client.setTimeout(TIMEOUT_MILLIS);
        client.setMaxRetriesAndTimeout(MAX_RETRIES, RETRY_SLEEP_MILLIS);
    }

    public static HttpImpl get() {
        return INSTANCE;
    }

    public synchronized AsyncHttpClient getClient() {
        applySystemProxy();
        return client;
    }

    /**
     * 读取系统代理设置并应用到 client
     */
    private void applySystemProxy() {
        String host = System.getProperty("http.proxyHost");
        if (host != null && host.trim().length() == 0) {
            host = null;
        }
        int port = 80;
        if (host != null) {
            String portStr = System.getProperty("http.proxyPort");
            if (portStr != null && portStr.trim().length() > 0) {
                try {
                    port = Integer.parseInt(portStr.trim());
                } catch (NumberFormatException e) {
                    Log.w(TAG, "bad http.proxyPort: " + portStr);
                }
            }
        }
        if (host == null) {
            if (proxyHost != null) {
                client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                proxyHost = null;
                proxyPort = -1;
            }
        } else if (!host.equals(proxyHost) || port != proxyPort) {
            client.setProxy(host, port);
            proxyHost = host;
            proxyPort = port;
        }
    }
}
