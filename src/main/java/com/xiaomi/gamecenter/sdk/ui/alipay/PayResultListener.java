/*
 * Callback through which AuthPollCallback passes the target id to the host activity.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

public interface PayResultListener {
    
    public abstract void onPayResult(String targetId);
}
