/*
 * Holds the request parameters of one Connection and renders them as a URL query string. Because
 * the map is a TreeMap, toString writes the pairs in key order; with natural ordering, {b=2, a=x
 * y} gives "a=x+y&b=2".
 */
package com.xiaomi.payment.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;
import java.util.TreeMap;

public class RequestParams extends ParamMap {

    final Connection connection;

    RequestParams(Connection connection) {
        this.connection = connection;
    }

    /**
     * Returns the live map, so changes made through it alter these parameters.
     */
    public final TreeMap getParams() {
        return params;
    }

    @Override
    public String toString() {
        if (params.isEmpty()) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        final Set keys = params.keySet();

        for (Object key : keys) {
            sb.append(key.toString());
            sb.append("=");
            try {
                // Only values are URL-encoded; names are appended as they are. Java always
                // supports UTF-8, so this catch is not reached.
                sb.append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            sb.append("&");
        }

        // Removes the '&' after the last pair; the empty check above ensures there is one.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
