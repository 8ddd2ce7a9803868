/*
 * Runs a message fetch on a new background thread. start records which kind of fetch to run and
 * launches a thread over this Runnable. run then either fetches message-center info and passes it
 * to the handler, or asks a CustomMsgRequest for its count.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

public final class GetMsgCenterAndCustomMsg implements Runnable {

    private Context context;

    private MessageHandler callback;

    private MiAppEntry appEntry = null;

    private MessageType messageType;

    public enum MessageType {
        MsgCneter, CustomMsg
    }

    public GetMsgCenterAndCustomMsg(Context context, MiAppEntry appEntry, MessageHandler callback) {
        this.context = context;
        this.appEntry = appEntry;
        this.callback = callback;
    }

    public final void start(MessageType type) {
        // The type is set before thread.start, so the new thread sees this value when run reads
        // it.
        messageType = type;
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public final void run() {
        MessageInfo info = null;
        if (messageType == MessageType.MsgCneter) {
            MessageFetcher fetcher = new MessageFetcher(context, appEntry);
            info = fetcher.fetchMessage();
            if (callback != null) {
                // handle runs on the worker thread, so any handler that touches UI must switch
                // threads itself.
                callback.handle(info);
            }
        } else {
            CustomMsgRequest fetcher = new CustomMsgRequest(context, appEntry);
            fetcher.getCount();
            if (callback != null) {
                MessageHandler handler = callback;
            }
        }
    }
}
