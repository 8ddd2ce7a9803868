/*
 * Performs one blocking GET against the account cloud. request appends the encoded query, attaches
 * the cookies, checks the status, reads the whole body and wraps it as a CloudResult.
 * buildCookieHeader is shared with CloudSession, so image loads send cookies in the same form.
 */
package com.xiaomi.gamecenter.sdk.account.cloud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET requests to the platform account's cloud API. The caller's credentials (userId,
 * serviceToken) travel as cookies; the answer is a JSON object.
 */
public final class CloudClient {

    /**
     * Sends url, with params (may be null) as its query, and cookies as the Cookie header. With
     * readBody the JSON body is returned as a CloudResult, else an empty one. A status other than
     * 200 or a body that is no JSON object throws IOException. serviceId names the service the
     * token was issued for; the request itself does not carry it.
     */
    public static CloudResult request(String url, Map<String, String> params,
            Map<String, String> cookies, boolean readBody, String serviceId)
            throws IOException {
        String query = buildQuery(params);
        if (query != null)
            url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        // HttpURLConnection rather than httpclient: the platform keeps its own older
        // org.apache.http.conn.ssl classes, which clash with httpclient's over https.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        String cookieHeader = buildCookieHeader(cookies);
        if (cookieHeader != null)
            conn.addRequestProperty("Cookie", cookieHeader);
        try {
            // getResponseCode sends the request and waits for the answer; connect or read failures
            // surface here as IOException and are not caught below.
            int status = conn.getResponseCode();
            if (status != 200)
                throw new IOException("cloud request failed, status " + status);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            // The body is read in full before anything is parsed, even when readBody is false and
            // the body is then dropped.
            for (int n; (n = in.read(buffer)) != -1;)
                body.write(buffer, 0, n);
            in.close();
            return new CloudResult(readBody ? new JSONObject(body.toString("UTF-8")) : new JSONObject());
        } catch (JSONException e) {
            throw new IOException("invalid cloud response", e);
        } finally {
            // Runs for every outcome, including the status and JSON failures.
            conn.disconnect();
        }
    }

    private static String buildQuery(Map<String, String> params) throws IOException {
        // Null or empty params give no query, so the url is sent as passed.
        if (params == null || params.isEmpty())
            return null;
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            if (sb.length() > 0)
                sb.append('&');
            // URLEncoder turns spaces into "+", and a null value gives "key=" with nothing after
            // it.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * "name=value; name2=value2" for the non-null values, or null when there is none.
     */
    static String buildCookieHeader(Map<String, String> cookies) {
        // Names and values are joined as given, without encoding. {userId=1, serviceToken=null}
        // gives "userId=1", and a map whose values are all null gives null, so no Cookie header is
        // added.
        if (cookies == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (e.getValue() == null)
                continue;
            if (sb.length() > 0)
                sb.append("; ");
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
