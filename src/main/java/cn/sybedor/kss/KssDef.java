/*
 * Holds upload size limits, a retry count and a network-type enum as static fields that are not
 * final, so any code can change them for every user at runtime.
 */
package cn.sybedor.kss;

/**
 * With these defaults, a 4,194,304-byte maximum file splits into 64 blocks of 65,536 bytes, each
 * made of 8 parts of 8,192 bytes.
 */
public final class KssDef {
    
    // the max size of the file you want to upload
    public static int maxFileSize = 1024 * 1024 * 4;
    // the size of the block you want to upload
    public static int blockSize = 64 * 1024;
    // the buffer sized of one part you blocks(block is organized by parts)
    public static int bufferSize = 8 * 1024;
    // retry Count
    public static int retryCount = 3;
    
    /**
     * the type of the network
     *
     */
    public enum NetState {
		Wifi, MN3G, MN2G, Lan
	};
}
