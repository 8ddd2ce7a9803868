/*
 * backupFile is a plain File.renameTo, so it copies no bytes, and it returns false when src is
 * missing.
 */
package cn.com.evteria.basetool.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Moves src to dst, so the next writer of src starts an empty file (FileLogger rolls its log
     * this way). Returns false if the move failed.
     */
    public static boolean backupFile(File src, File dst) {
        return src.renameTo(dst);
    }
}
