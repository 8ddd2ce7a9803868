/*
 * Base for parsers that answer with a MiMessageResponse; its parseBody creates the response and
 * sets its status.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;

import org.json.JSONObject;

public abstract class MessageResponseParser extends ResponseParser {

    protected MiMessageResponse response = null;

    public MessageResponseParser(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseBody(JSONObject data) {
        response = new MiMessageResponse();
        // Maps 200 to status 0 and passes other codes through, so 404 stays 404. Subclasses must
        // call this first, because response is null until then.
        response.setSdkStatus(errcode == 200 ? 0 : errcode);
    }

    public final MiMessageResponse getResponse() {
        return response;
    }

}
