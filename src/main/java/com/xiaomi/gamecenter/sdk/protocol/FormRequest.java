/*
 * Builds an unsigned body of name=value pairs joined by '&', in the order the parameters were
 * added.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import java.util.Iterator;

/**
 * 表单请求基类
 */
abstract class FormRequest extends SessionRequest {
    public FormRequest(Context context, RequestSigner signer, MessageMethod method, MiAppEntry miAppEntry) {
        super(context, signer, method, false, miAppEntry);
    }

    /**
     * Form bodies are not signed, so they have no key.
     */
    @Override
    protected String getSignKey() {
        return null;
    }

    /**
     * 以 key=value 形式用 & 连接参数
     */
    @Override
    protected final String buildBody() {
        // Names and values are appended raw, without URL encoding, and null text becomes "null".
        // For example, params a=1 and b=2 give "a=1&b=2". Unlike the JSON version, this does not
        // store into bodyText.
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<RequestParam> it = this.params.iterator();
        while (it.hasNext()) {
            RequestParam stringEntry = it.next();
            stringBuffer.append(stringEntry.getName());
            stringBuffer.append('=');
            stringBuffer.append(stringEntry.getText());
            stringBuffer.append('&');
        }
        // Drops the trailing '&'. With no params the buffer is empty, so the result is "".
        if (stringBuffer.length() > 1) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }
}
