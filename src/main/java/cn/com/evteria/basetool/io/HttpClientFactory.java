/*
 * Builds a fresh DefaultHttpClient for each exchange, with one timeout for connect and read; the
 * caller owns it and shuts down its connection manager when done, as HttpExecutor and
 * CloudImageLoader do.
 */
package cn.com.evteria.basetool.io;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientFactory {
    private static final int TIMEOUT_MS = 30000;

    private HttpClientFactory() {
    }

    /**
     * A new client with 30 s connect and read timeouts.
     */
    public static DefaultHttpClient create() {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        return client;
    }
}
