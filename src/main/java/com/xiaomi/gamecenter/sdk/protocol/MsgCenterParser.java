/*
 * Wraps the message-center list of a response into a small JSON object and stores it as msgResult.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterParser extends MessageResponseParser {

    public MsgCenterParser(JSONObject json) {
        super(json);
    }

    @Override
    protected final void parseBody(JSONObject data) {
        super.parseBody(data);

        // For errcode 200 the result is {"<list key>": [...]}. Any other code, or an absent array,
        // leaves "{}".
        JSONObject jResult = new JSONObject();
        if (errcode == 200) {
            JSONArray jArray = data.optJSONArray(ProtocolKeys.msgCenterListKey);
            try {
                jResult.put(ProtocolKeys.msgCenterListKey, jArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            response.setMsgResult(jResult.toString());
        } else {
            response.setMsgResult(jResult.toString());
        }
    }

}
