/*
 * Logger holds one implementation and forwards each line to it with its tag.
 */
package cn.com.evteria.basetool.log;

/**
 * A target that log lines are written to (logcat, a file).
 */
public interface LogWriter {

    void info(String tag, String msg);

    void error(String tag, String msg, Throwable tr);

    void debug(String tag, String msg);

    void warn(String tag, String msg);
}
