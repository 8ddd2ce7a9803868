/*
 * Sends each level straight to the matching android.util.Log call under the caller's tag, with no
 * buffering or formatting.
 */
package cn.com.evteria.basetool.log;

import android.util.Log;

/**
 * 基于logcat的写日志类
 */
public final class LogcatLogger implements LogWriter {

    @Override
    public final void info(String tag, String msg) {
        Log.i(tag, msg);

    }

    @Override
    public final void error(String tag, String msg, Throwable tr) {
        // The throwable is passed only when present; otherwise the two-argument Log.e is used.
        if (tr != null) {
            Log.e(tag, msg, tr);
        } else {
            Log.e(tag, msg);
        }

    }

    @Override
    public final void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public final void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

}
