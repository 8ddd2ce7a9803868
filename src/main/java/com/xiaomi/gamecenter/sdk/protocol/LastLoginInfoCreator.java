package com.xiaomi.gamecenter.sdk.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏最后一次登录信息创建者
 */
final class LastLoginInfoCreator implements Parcelable.Creator {

    /**
     * Reads must follow the exact order and types the writer used. hasLogin travels as a string,
     * so only "true" in any case gives true, and null gives false.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        GameLastLoginInfo gameLastLoginInfo = new GameLastLoginInfo();
        gameLastLoginInfo.code = in.readInt();
        gameLastLoginInfo.hasLogin = Boolean.valueOf(in.readString());
        gameLastLoginInfo.uid = in.readLong();
        gameLastLoginInfo.nickname = in.readString();
        gameLastLoginInfo.avatar = in.readString();
        gameLastLoginInfo.loginTime = in.readLong();
        gameLastLoginInfo.loginType = in.readInt();
        return gameLastLoginInfo;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameLastLoginInfo[size];
    }
}
