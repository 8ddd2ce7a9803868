package com.xiaomi.gamecenter.sdk.protocol;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 请求基类
 */
abstract class BaseRequest {
    String responseBody;
    protected Signer signer;
    private boolean finished;
    protected MiAppEntry entry;
    protected ArrayList params;
    protected MessageMethod method;

    /**
     * A null method falls back to GET.
     */
    public BaseRequest(Signer signer2, MessageMethod method2, MiAppEntry miAppEntry) {
        this.signer = signer2;
        // Five is only the initial capacity; the list grows as needed.
        this.params = new ArrayList(5);
        if (method2 != null) {
            this.method = method2;
        } else {
            this.method = MessageMethod.GET;
        }
        this.entry = miAppEntry;
    }

    /**
     * Keeps one entry per key in insertion order. A repeated key replaces the value in place, so
     * its position stays. A null key throws NullPointerException.
     */
    protected final void putParam(String key, String value) {
        for (StringEntry stringEntry : (ArrayList<StringEntry>) this.params) {
            if (key.equals(stringEntry.getKeyName())) {
                stringEntry.replaceValue(value);
                return;
            }
        }
        try {
            this.params.add(new StringEntry(key, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造json字符串
     *
     * @return json字符串
     */
    protected String buildJsonBody() {
        // Android's JSONObject.put drops a key whose value is null, so null params never reach the
        // body. Any failure returns null.
        try {
            JSONObject jSONObject = new JSONObject();
            Iterator it = this.params.iterator();
            while (it.hasNext()) {
                StringEntry stringEntry = (StringEntry) it.next();
                jSONObject.put(stringEntry.getKeyName(), stringEntry.getValueText());
            }
            // The built body is kept in responseBody, which getResponseBody returns later.
            this.responseBody = new String(jSONObject.toString());
            return new String(this.responseBody);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected abstract String getExtraParam();

    protected abstract String getUrl();

    protected final boolean isFinished() {
        return this.finished;
    }

    public String getResponseBody() {
        return this.responseBody;
    }
}
