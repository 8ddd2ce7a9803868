/*
 * Reads one value from a response body and keeps it as text.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

final class StringResultParser extends ResponseParser {

    public StringResultParser(JSONObject json) {
        super(json);
    }

    private String value;

    @Override
    protected final void parseBody(JSONObject data) {
        value = null;
        try {
            // Any JSON type becomes its toString form, so 5 gives "5". A missing key throws
            // JSONException and leaves the value null.
            value = data.get(ProtocolKeys.valueKey).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            value = null;
        }
    }

    public final String getValue() {
        return value;
    }

}
