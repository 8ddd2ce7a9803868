/*
 * Static tables of payment charge types, fixed amounts, and per-operator card types with their
 * amount choices.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import com.xiaomi.gamecenter.sdk.entry.CardType;

public final class ChargeTypeManager {

    /**
     * Starts null, and nothing in this class assigns it.
     */
    private static ChargeTypeInfo[] cachedChargeTypes = null;

    private static final int[] amounts = {10, 20, 30, 50, 100, 200};

    /**
     * Each row pairs a Chinese label with the matching CardType's string form.
     */
    private static final String[][] operatorCardTypes = {{"移动", com.xiaomi.gamecenter.sdk.entry.CardType.CMCC.toString()},
            {"联通", CardType.UNICOM.toString()}, {"电信", CardType.TELECOM.toString()}};

    /**
     * Rows line up by index with operatorCardTypes, so the third, four-amount row belongs to the
     * TELECOM entry.
     */
    private static final int[][] amountOptions = {{20, 30, 50, 100, 300, 500}, {20, 30, 50, 100, 300, 500},
            {20, 30, 50, 100}};

    public enum ChargeType {
        alipay,
        cardpay,
        alipayapk,
        xiaomiweb,
        TENPAYAPK,
        TENPAYWAP,
        // 联通短信
        UNICOMMSGPAY
    }

}
