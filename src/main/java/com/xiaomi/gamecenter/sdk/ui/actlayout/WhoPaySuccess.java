/*
 * Three payment outcome values, with fromInt mapping an ordinal back to its constant: 1 gives
 * ALIPAY_CHARGE, and any value outside 0 to 2 throws IllegalArgumentException. Reordering the
 * constants changes what stored integers mean.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

public enum WhoPaySuccess {
    DO_PAY,
    ALIPAY_CHARGE,
    MIBI_CHAGRE;

    public static WhoPaySuccess fromInt(int enumIntValue) {
        WhoPaySuccess whosuccess = null;
        if (WhoPaySuccess.DO_PAY.ordinal() == enumIntValue) {
            whosuccess = WhoPaySuccess.DO_PAY;
        } else if (WhoPaySuccess.ALIPAY_CHARGE.ordinal() == enumIntValue) {
            whosuccess = WhoPaySuccess.ALIPAY_CHARGE;
        } else if (WhoPaySuccess.MIBI_CHAGRE.ordinal() == enumIntValue) {
            whosuccess = WhoPaySuccess.MIBI_CHAGRE;
        } else {
            throw new IllegalArgumentException("Invalid value for WhoPaySucces: " + enumIntValue);
        }
        return whosuccess;
    }
}
