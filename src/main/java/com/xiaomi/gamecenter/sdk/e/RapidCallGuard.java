/*
 * Debounces calls: isRapidCall is true within one second after the last accepted call, and only an
 * accepted call updates the timestamp.
 */
package com.xiaomi.gamecenter.sdk.e;

public final class RapidCallGuard {
    private static long lastCallTime;

    public static boolean isRapidCall() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastCallTime;
        if(0L < elapsed && elapsed < 1000L) {
            return true;
        }
        else {
            lastCallTime = now;
            return false;
        }
    }
}
