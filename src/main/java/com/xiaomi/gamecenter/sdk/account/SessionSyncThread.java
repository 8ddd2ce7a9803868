/*
 * Background thread that calls ProtocolRequests.isServiceOk with the given context and app entry
 * and discards the result, so the caller does not wait for that request.
 */
package com.xiaomi.gamecenter.sdk.account;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;

final class SessionSyncThread extends Thread {

    final Context context;
    final MiAppEntry appEntry;

    SessionSyncThread(Context context, MiAppEntry appEntry) {
        this.context = context;
        this.appEntry = appEntry;
    }

    @Override
    public final void run() {
        ProtocolRequests.isServiceOk(context, appEntry);
    }
}
