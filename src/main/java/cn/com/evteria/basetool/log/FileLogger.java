/*
 * Writes formatted log lines to a file. Before opening the file, it hands the file to
 * FileUtils.backupFile if the file has grown past 1 MB. The constructor opens the file in append
 * mode behind a 1024-character buffer. All four level methods go through one synchronized
 * writeLog, so concurrent callers cannot interleave lines. Only ERROR and DEBUG entries are
 * flushed at once, so INFO and WARN entries can wait in the buffer until a later flush or close.
 * After close both writers are null, and later log calls are dropped without error.
 */
package cn.com.evteria.basetool.log;

import android.util.Log;

import cn.com.evteria.basetool.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 基于文件操作的写日志类
 *
 */
public final class FileLogger implements LogWriter {
    private FileWriter writer;
    private BufferedWriter bufferedWriter;

    /**
     * Any failure here is only printed, which leaves writer null; every later writeLog then skips
     * its work instead of throwing.
     */
    public FileLogger(String fileName) {
        try {
            // 首先把文件备份
            String suffix = new SimpleDateFormat("yyyy.MM.dd.HH")
                    .format(new Date());
            File file = new File(fileName);

            // 如果大于1m，备份记录日志
            if (file.length() > 1024 * 1024) {
                File desFile = new File(file.getAbsolutePath() + suffix);
                FileUtils.backupFile(file, desFile);
            }
            writer = new FileWriter(fileName, true);
            bufferedWriter = new BufferedWriter(writer, 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入日志
     *
     * @param level
     *            日志级别
     * @param classSimpleName
     *            TAG
     * @param msg
     *            输出内容
     * @param t
     *            异常信息
     */
    private synchronized void writeLog(Logger.LOG_LEVEL level, String classSimpleName,
            String msg, Throwable t) {
        if (writer != null) {
            if (msg == null) {
                msg = "";
            }
            if (t != null) {
                msg += "\n" + Log.getStackTraceString(t);
            }

            try {
                // The level is padded on the right to five columns, so INFO becomes "INFO " and
                // the brackets line up. Any stack trace follows the message after a newline, and
                // each entry ends with CRLF.
                String content = String.format(
                        "%1$tY/%1$tm/%1$td %1$tH:%1$tM [%2$-5s]-[%3$s] %4$s\r\n",
                        new Date(), level.toString(), classSimpleName, msg);

                bufferedWriter.append(content);
                if (level == Logger.LOG_LEVEL.ERROR || level == Logger.LOG_LEVEL.DEBUG) {
                    bufferedWriter.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭writer流
     */
    public final void close() {
        if (writer != null) {
            try {
                // The buffered writer is closed first so its pending text reaches the FileWriter
                // before that closes; its errors are ignored.
                bufferedWriter.close();
            } catch (Exception e) {
            }
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
            bufferedWriter = null;
        }
    }

    @Override
    public final void info(String tag, String msg) {
        writeLog(Logger.LOG_LEVEL.INFO, tag, msg, null);

    }

    @Override
    public final void error(String tag, String msg, Throwable tr) {
        writeLog(Logger.LOG_LEVEL.ERROR, tag, msg, tr);

    }

    @Override
    public final void debug(String classSimpleName, String msg) {
        writeLog(Logger.LOG_LEVEL.DEBUG, classSimpleName, msg, null);

    }

    @Override
    public final void warn(String tag, String msg) {
        writeLog(Logger.LOG_LEVEL.WARN, tag, msg, null);

    }

}
