/*
 * Maps session ids to soft references of AccountSession objects, so AccountSession.getById can
 * find a session made earlier by create.
 */
package com.xiaomi.payment.data;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

final class SessionCache {
    private static Map sessions = new HashMap();

    public AccountSession get(String sessionId) {
        AccountSession session = null;
        synchronized (this) {
            if (!TextUtils.isEmpty(sessionId)) {
                // The garbage collector may clear a soft reference under memory pressure. After
                // that, get returns null, just as for an unknown, null or empty id.
                SoftReference ref = (SoftReference) sessions.get(sessionId);
                if (ref != null) {
                    session = (AccountSession) ref.get();
                }
            }
        }
        return session;
    }

    public void put(AccountSession session) {
        synchronized (this) {
            if (session != null) {
                sessions.put(session.sessionId, new SoftReference(session));
            }
        }
    }
}
