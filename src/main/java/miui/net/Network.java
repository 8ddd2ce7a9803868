/*
 * Sends plain HTTP GET and form POST requests through Apache HttpClient and reports on the
 * device's active connection through ConnectivityManager. Both request methods get a client from
 * getHttpClient, which applies 30-second timeouts. They treat any status other than 200 as
 * failure: a server exception when the exception class's own code check accepts the code,
 * otherwise a bare IOException. Checked exceptions escape undeclared through sneakyThrow, so
 * callers must catch IOException even though the signatures do not list it. The connection queries
 * all build on getActiveNetworkType, where -1 means there is no manager or no active network.
 */
package miui.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import miui.net.exception.MiCloudServerException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Network {
    /**
     * Gateway host that getCMWapUrl puts in place of a request's own host, keeping the path and
     * query.
     */
    public static final String CMWAP_GATEWAY = "10.0.0.172";
    private static final String CMWAP_HEADER_HOST_KEY = "X-Online-Host";
    public static final int CMWAP_PORT = 80;
    /**
     * Used in getHttpClient as the time allowed to establish a connection; the socket timeout
     * below bounds each wait for data.
     */
    public static final int HTTP_REQUEST_TIMEOUT_MS = 30000;
    public static final int HTTP_SOCKET_TIMEOUT_MS = 30000;
    private static final String LogTag = "com.miui.gallery.cloud.Network";
    public static final String UserAgent_PC_Chrome_6_0_464_0 = "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US) AppleWebKit/534.3 (KHTML, like Gecko) Chrome/6.0.464.0 Safari/534.3";
    public static final String UserAgent_PC_Chrome = UserAgent_PC_Chrome_6_0_464_0;

    /**
     * Returns the response body, or null when url is neither http nor https. That check runs
     * before any parsing, so a non-http string yields null rather than an exception.
     */
    public static InputStream doHttpGet(String url, Header header) {
        try {
            if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
                return null;
            }
            URL u = new URL(url);
            // Going through URL and then toURI rejects malformed input with MalformedURLException
            // or URISyntaxException, which sneakyThrow passes on unchecked.
            HttpGet request = new HttpGet(u.toURI());
            // The fixed user agent is set first and the caller's header is added after it, so a
            // caller header of the same name is sent alongside it rather than replacing it.
            request.setHeader("User-agent", UserAgent_PC_Chrome_6_0_464_0);
            if (header != null) {
                request.addHeader(header);
            }
            HttpResponse response = getHttpClient().execute(request);
            int code = response.getStatusLine().getStatusCode();
            // Only exactly 200 counts as success. For example, 204 or 206 also fails and ends in
            // the bare IOException unless the server-exception check claims the code.
            if (code != 200) {
                if (MiCloudServerException.isMiCloudServerException(code)) {
                    Log.d(LogTag, "Server error: " + code + " " + response.getStatusLine());
                    throw new MiCloudServerException(code);
                }
                Log.d(LogTag, "Server error: " + code + " " + response.getStatusLine());
                throw new IOException();
            }
            HttpEntity entity = response.getEntity();
            // BufferedHttpEntity reads a non-repeatable body fully into memory, so the returned
            // stream does not depend on the live connection.
            return new BufferedHttpEntity(entity).getContent();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Sends pairs as a UTF-8 form body and returns the reply body as a string, or an empty string
     * when the reply has no entity. On 200, every response header is copied into responseHeaders
     * when that map is non-null; a repeated header name keeps only its last value, since Map.put
     * overwrites. A null or empty url throws IllegalArgumentException before any client is built.
     */
    public static String doHttpPost(Context context, String url, List<NameValuePair> pairs, Map<String, String> responseHeaders, String simpleDataId, Header headerHost) {
        try {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url");
            }
            HttpClient client = getHttpClient();
            HttpPost post = new HttpPost(url);
            if (headerHost != null) {
                post.addHeader(headerHost);
            }
            // With null or empty pairs no entity is set, so the POST goes out with no body.
            if (!(pairs == null || pairs.size() == 0)) {
                post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            }
            HttpResponse response = client.execute(post);
            int code = response.getStatusLine().getStatusCode();
            Log.d(LogTag, "Http POST Response Code: " + code);
            if (code == 200) {
                if (responseHeaders != null) {
                    Header[] headers = response.getAllHeaders();
                    int hs = headers.length;
                    for (int i = 0; i < hs; i++) {
                        responseHeaders.put(headers[i].getName(), headers[i].getValue());
                    }
                }
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // EntityUtils.toString decodes with the charset named in the response
                    // Content-Type, falling back to ISO-8859-1 when none is given.
                    String res = EntityUtils.toString(entity);
                    if (res != null) {
                        return res;
                    }
                }
                return "";
            } else if (MiCloudServerException.isMiCloudServerException(code)) {
                Log.d(LogTag, "Server error: " + code + " " + response.getStatusLine());
                throw new MiCloudServerException(code);
            } else {
                Log.d(LogTag, "Server error: " + code + " " + response.getStatusLine());
                throw new IOException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Overload that passes null for the header map and simpleDataId, so no response headers are
     * captured.
     */
    public static String doHttpPost(Context context, String url, List<NameValuePair> pairs, Header headerHost) {
        return doHttpPost(context, url, pairs, null, null, headerHost);
    }

    /**
     * Returns the type name, with the subtype name joined by a hyphen when that subtype name is
     * non-empty; for example, a type WIFI with no subtype gives WIFI. The literal text null is
     * returned when there is no manager or no active network, so a null check by the caller never
     * detects that case.
     */
    public static String getActiveNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "null";
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return "null";
        }
        if (!TextUtils.isEmpty(info.getSubtypeName())) {
            return String.format("%s-%s", info.getTypeName(), info.getSubtypeName());
        }
        return info.getTypeName();
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when there is
     * none. isActive, isLan and isWifi compare this value, so -1 makes all of them false.
     */
    public static int getActiveNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /**
     * Rebuilds a URL as protocol, then the gateway host, then the path, then a question mark and
     * the query when the query is non-empty. The original host, port, user info and fragment are
     * dropped; a URL with path /a/b and query x=1 keeps exactly /a/b?x=1 after the gateway.
     */
    private static String getCMWapUrl(URL url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url.getProtocol()).append("://").append(CMWAP_GATEWAY).append(url.getPath());
        if (!TextUtils.isEmpty(url.getQuery())) {
            sb.append("?").append(url.getQuery());
        }
        return sb.toString();
    }

    /**
     * Each call creates a new client, so nothing is pooled between requests here. The last setting
     * is the wait, in milliseconds, for a connection from the connection manager.
     */
    public static HttpClient getHttpClient() {
        HttpClient client = MiCloudHttpClient.newInstance();
        HttpParams p = client.getParams();
        HttpConnectionParams.setConnectionTimeout(p, HTTP_REQUEST_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(p, HTTP_SOCKET_TIMEOUT_MS);
        ConnManagerParams.setTimeout(p, 30000L);
        return client;
    }

    /**
     * True for any active network, because getActiveNetworkType gives -1 only when there is none.
     */
    public static boolean isActive(Context context) {
        return getActiveNetworkType(context) >= 0;
    }

    /**
     * True when the active network's extra info ends in wap, compared case-insensitively; for
     * example, cmwap or CMWAP gives true. A null context, a missing manager or network, and empty
     * or shorter extra info all give false.
     */
    public static boolean isCmwap(Context context) {
        boolean cmwap = false;
        if (context != null) {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                NetworkInfo info = mgr.getActiveNetworkInfo();
                if (info != null) {
                    String type = info.getExtraInfo();
                    // Strings under three characters skip the match and stay false. For a
                    // five-character string the comparison starts at index 2.
                    if (!(TextUtils.isEmpty(type) || type.length() < 3)) {
                        cmwap = type.regionMatches(true, type.length() - 3, "wap", 0, 3);
                    }
                }
            }
        }
        return cmwap;
    }

    public static boolean isLan(Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_ETHERNET;
    }

    public static boolean isWifi(Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
