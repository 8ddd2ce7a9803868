package com.xiaomi.gamecenter.sdk.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏最后一次登录信息创建者
 */
final class LastLoginInfoCreator implements Parcelable.Creator {

    /**
     * Reads must follow the exact order and types the writer used. supportMutilAccount travels
     * as a string, so only "true" in any case gives true, and null gives false.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        GameLastLoginInfo gameLastLoginInfo = new GameLastLoginInfo();
        gameLastLoginInfo.errcode = in.readInt();
        gameLastLoginInfo.supportMutilAccount = Boolean.valueOf(in.readString());
        gameLastLoginInfo.lastPlayedId = in.readLong();
        gameLastLoginInfo.lastPlayedName = in.readString();
        gameLastLoginInfo.lastPlayedTime = in.readString();
        gameLastLoginInfo.uid = in.readLong();
        gameLastLoginInfo.appAccountNum = in.readInt();
        return gameLastLoginInfo;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameLastLoginInfo[size];
    }
}
