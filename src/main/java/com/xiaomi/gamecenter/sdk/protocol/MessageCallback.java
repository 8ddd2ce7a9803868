/*
 * Receives one MessageInfo per call.
 */
package com.xiaomi.gamecenter.sdk.protocol;

/**
 * 消息回调
 */
public interface MessageCallback {
    void handleMessage(MessageInfo messageInfo);
}
