/*
 * Starts a chmod process for path with the given mode without waiting for it; a failure to start
 * is printed.
 */
package com.xiaomi.gamecenter.sdk.e;

import java.io.IOException;

public final class StatTracker {
    public static void chmod(String mode, String path) {
        try {
            Runtime.getRuntime().exec("chmod " + mode + " " + path);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
