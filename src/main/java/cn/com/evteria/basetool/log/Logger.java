/*
 * Forwards debug lines to a single LogcatLogger created with the class; the one-argument debug
 * adds the fixed default tag.
 */
package cn.com.evteria.basetool.log;

/**
 * Static log facade; lines go to logcat.
 */
public final class Logger {
    private static final String TAG = "MiGameSDK";
    private static final LogWriter writer = new LogcatLogger();

    public enum LOG_LEVEL {
        INFO, ERROR, DEBUG, WARN
    }

    private Logger() {
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        writer.debug(tag, msg);
    }
}
