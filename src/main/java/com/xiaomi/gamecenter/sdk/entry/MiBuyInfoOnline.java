/*
 * Online purchase shape in which the mili field decides validity. cpUserInfo has a getter but no
 * setter, so it is filled only by CREATOR from a parcel and stays null on an instance built in
 * code.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An online purchase (older API): the game's order id, its user info and the amount in mili.
 * writeToParcel and CREATOR use the order cpOrderId, cpUserInfo, mili.
 */
public class MiBuyInfoOnline implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            MiBuyInfoOnline info = new MiBuyInfoOnline();
            info.cpOrderId = parcel.readString();
            info.cpUserInfo = parcel.readString();
            info.mili = parcel.readInt();
            return info;
        }

        @Override
        public final Object[] newArray(int size) {
            return new MiBuyInfoOnline[size];
        }
    };

    private String cpOrderId;

    private String cpUserInfo;

    private int mili;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public int getMili() {
        return mili;
    }

    public void setMili(int mili) {
        this.mili = mili;
    }

    public boolean isValid() {
        // cpUserInfo is not checked and may be null. For example, order "o1" with mili 100 passes,
        // while mili 0 or a negative value fails.
        return !TextUtils.isEmpty(cpOrderId) && mili > 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(cpOrderId);
        parcel.writeString(cpUserInfo);
        parcel.writeInt(mili);
    }
}
