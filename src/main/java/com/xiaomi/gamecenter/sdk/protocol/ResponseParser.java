/*
 * Base for response parsers. It reads errcode and errorMsg from the top-level JSON, then hands the
 * object to the subclass's parseBody. parseResponse requires errcode and strips both header keys
 * before calling parseBody, so the body sees only its own fields. parseResponseLenient accepts a
 * missing errcode and leaves both keys in place.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import cn.com.evteria.basetool.log.Logger;

import org.json.JSONObject;

public abstract class ResponseParser {

    protected int errcode;

    protected String errorMsg;

    private JSONObject json;

    public ResponseParser(JSONObject json) {
        this.json = json;
    }

    protected abstract void parseBody(JSONObject data);

    final void parseResponse() {
        try {
            if (json.has("errorMsg")) {
                this.errorMsg = json.getString("errorMsg");
            }
            // For {"errcode":200,"value":5}, this sets errcode to 200 and parseBody receives
            // {"value":5}.
            this.errcode = json.getInt("errcode");
            json.remove("errcode");
            json.remove("errorMsg");
        } catch (Exception e) {
            // A missing or non-int errcode gives -1 and skips parseBody, so subclass results stay
            // at their defaults, often null.
            this.errcode = -1;
            this.errorMsg = "";
            return;
        }
        Logger.debug("MiGameSDK", "errcode[" + errcode + "] errmsg=[" + errorMsg + "]");
        try {
            // Exceptions thrown by parseBody are printed and swallowed, and errcode keeps the
            // value already read.
            parseBody(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final int getErrcode() {
        return errcode;
    }

    final void parseResponseLenient() {
        try {
            if (json.has("errorMsg")) {
                this.errorMsg = json.getString("errorMsg");
            }
            // Without an errcode key, the field keeps its earlier value, which is 0 for a new
            // parser.
            if (json.has("errcode")) {
                this.errcode = json.getInt("errcode");
            }
        } catch (Exception e) {
            this.errcode = -1;
            this.errorMsg = "";
            e.printStackTrace();
            return;
        }
        Logger.debug("MiGameSDK", "errcode[" + errcode + "] errmsg=[" + errorMsg + "]");
        try {
            parseBody(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
