/*
 * Holds a request's named parameters together with its signer, method and app entry, and turns
 * them into a JSON body. Subclasses supply the path and the sign key. Callers fill parameters with
 * addParam; buildBody then serializes them and stores the result in bodyText, which getBody
 * returns.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 请求基类
 */
abstract class BaseRequest {
    /**
     * Stays null until buildBody succeeds.
     */
    String bodyText;
    protected RequestSigner signer;
    private boolean signed;
    protected MiAppEntry entry;
    /**
     * Names stay unique because addParam overwrites an existing name instead of adding a second
     * one; the capacity of 5 is only a size hint.
     */
    protected ArrayList<RequestParam> params;
    protected MessageMethod method;

    public BaseRequest(RequestSigner signer, MessageMethod method, MiAppEntry entry) {
        this.signer = signer;
        this.params = new ArrayList<RequestParam>(5);
        // A null method falls back to GET.
        if (method != null) {
            this.method = method;
        } else {
            this.method = MessageMethod.GET;
        }
        this.entry = entry;
    }

    /**
     * Scans the list in order. For example, addParam("a","1") and then addParam("a","2") leave one
     * entry, a=2, in its first position. A null key throws NullPointerException only once the list
     * has an entry to compare against.
     */
    protected final void addParam(String key, String value) {
        for (RequestParam stringEntry : this.params) {
            if (key.equals(stringEntry.getName())) {
                stringEntry.setText(value);
                return;
            }
        }
        // Any exception from creating or adding the entry is printed, and the parameter is
        // dropped.
        try {
            this.params.add(new RequestParam(key, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造json字符串
     *
     * @return json字符串
     */
    protected String buildBody() {
        // On any exception this returns null and leaves bodyText unchanged. A parameter with null
        // text is left out, because JSONObject.put with a null value removes the key.
        try {
            JSONObject jSONObject = new JSONObject();
            Iterator<RequestParam> it = this.params.iterator();
            while (it.hasNext()) {
                RequestParam stringEntry = it.next();
                jSONObject.put(stringEntry.getName(), stringEntry.getText());
            }
            // The built body is kept in bodyText, which getBody returns later.
            this.bodyText = new String(jSONObject.toString());
            return new String(this.bodyText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key the body is signed with; SignedRequestExecutor checks the answer's sign with it too.
     */
    protected abstract String getSignKey();

    protected abstract String getPath();

    protected final boolean isSigned() {
        return this.signed;
    }

    public String getBody() {
        return this.bodyText;
    }
}
