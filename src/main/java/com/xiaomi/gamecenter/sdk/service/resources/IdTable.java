/*
 * Holds a fixed two-element int array, filled once in the static initializer and exposed through a
 * public static field.
 */
package com.xiaomi.gamecenter.sdk.service.resources;

public final class IdTable {
    public static final int[] ids;

    static {
        int[] idTable =  new int[2];
        idTable[0] = 2130771968;
        idTable[1] = 2130771969;
    	ids = idTable;
	}
}
