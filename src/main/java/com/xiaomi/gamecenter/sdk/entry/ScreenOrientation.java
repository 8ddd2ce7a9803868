/*
 * The constant names are parcelled as text and read back with valueOf, so renaming one breaks that
 * read.
 */
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Screen orientation of the calling game. The lower-case names are the ones the pages compare with.
 */
public enum ScreenOrientation {
    horizontal,
    vertical;
}
