/*
 * Computes a file's MD5 as lower-case hex, reading it in 4096-byte blocks so the file is never
 * loaded whole.
 */
package com.xiaomi.gamecenter.sdk.e;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileHasher {
    /**
     * 计算文件的md5值
     */
    public static String computeMd5(File file)
            throws IOException, NoSuchAlgorithmException {
        RandomAccessFile accessFile = new RandomAccessFile(file, "r");
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.reset();
        byte[] buffer = new byte[4096];
        // finally closes the file even when a read throws, and the IOException still reaches the
        // caller.
        try {
            while (true) {
                int len = accessFile.read(buffer);
                if (len == -1) {
                    break;
                }
                messageDigest.update(buffer, 0, len);
            }
        } finally {
            accessFile.close();
        }
        StringBuffer sb = new StringBuffer();
        byte[] byteArray = messageDigest.digest();
        for (int i = 0; i < byteArray.length; i++) {
            int v = (byteArray[i]&0xFF) ;
            // Integer.toHexString drops the leading zero, so values below 16 get one prepended:
            // 0x0A gives "0a", not "a".
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
}
