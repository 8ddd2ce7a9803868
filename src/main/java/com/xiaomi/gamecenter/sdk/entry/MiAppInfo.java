/*
 * The game-side counterpart of MiAppEntry: the game fills it, it crosses the parcel, and
 * MiAppEntry's constructor copies the ids, the key, the orientation and the account out of it.
 * Only appId, appKey and account have setters; newAppId and orientation are set only when CREATOR
 * reads a parcel. CREATOR and writeToParcel must stay in step, field by field.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the game tells about itself when it connects: its numeric app id (0 when it only has a new
 * string id), the new app id, its app key, its screen orientation and the account it remembers.
 * writeToParcel and CREATOR use the order appId, newAppId, appKey, orientation (enum name or null),
 * account (presence int, then the account).
 */
public class MiAppInfo implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            MiAppInfo info = new MiAppInfo();
            // appId is a long here and becomes text only in MiAppEntry, so the parcel carries it
            // with writeLong and readLong.
            info.appId = parcel.readLong();
            info.newAppId = parcel.readString();
            info.appKey = parcel.readString();
            String orientation = parcel.readString();
            // A null string means no orientation was sent; text that is not exactly a
            // ScreenOrientation name makes valueOf throw, and the whole read fails.
            info.orientation = orientation == null ? null : ScreenOrientation.valueOf(orientation);
            info.account = parcel.readInt() != 0 ? (MiAccountInfo) MiAccountInfo.CREATOR.createFromParcel(parcel) : null;
            return info;
        }

        @Override
        public final Object[] newArray(int size) {
            return new MiAppInfo[size];
        }
    };

    private long appId;

    private String newAppId;

    private String appKey;

    private ScreenOrientation orientation;

    private MiAccountInfo account;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getNewAppId() {
        return newAppId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public ScreenOrientation getOrientation() {
        return orientation;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(appId);
        parcel.writeString(newAppId);
        parcel.writeString(appKey);
        parcel.writeString(orientation == null ? null : orientation.name());
        // Writes flag 1 followed by the account's three fields, or flag 0 alone; CREATOR's
        // presence check reads this back.
        if (account != null) {
            parcel.writeInt(1);
            account.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0);
        }
    }
}
