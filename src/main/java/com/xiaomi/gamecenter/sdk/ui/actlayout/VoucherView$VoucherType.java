package com.xiaomi.gamecenter.sdk.ui.actlayout;

public enum VoucherView$VoucherType {
    MIBI_GIFT,
    GAME_VOUCHER; 
}
