/*
 * Describes one HTTP request. create copies the optional headers in, addHeader adds more, and
 * HttpExecutor reads the package-private fields when it sends the request.
 */
package cn.com.evteria.basetool.io;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request for HttpExecutor: url, method, body (sent with POST only) and headers.
 */
public final class QHttpRequest {

    public enum RequestMethod {
        GET, POST
    }

    final String url;
    final RequestMethod method;
    final String body;
    /**
     * Headers are sent in insertion order, and a second value under the same name replaces the
     * first.
     */
    final Map<String, String> headers = new LinkedHashMap<String, String>();

    private QHttpRequest(String url, RequestMethod method, String body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    /**
     * headers may be null. signed tells that the caller has already signed what it sends; the
     * request goes out the same way either way.
     */
    public static QHttpRequest create(String url, RequestMethod method, String body,
            Map<String, String> headers, boolean signed) {
        QHttpRequest request = new QHttpRequest(url, method, body);
        if (headers != null) {
            // putAll copies the entries, so later changes to the caller's map do not reach the
            // request.
            request.headers.putAll(headers);
        }
        return request;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
