/*
 * Carries a login outcome across a parcel. writeToParcel writes the code, then a presence flag,
 * then lets MiAccountInfo write its own fields, and the creator reads them back in the same order.
 * A Parcel has no field names, so both sides must keep that order.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of miLogin sent back to the game: the result code (0 on success) and the account, which
 * travels behind a presence int (0 means null).
 */
public class LoginResult implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            int code = parcel.readInt();
            // Any non-zero flag means an account follows; MiAccountInfo.CREATOR reads its fields
            // from the current parcel position, so this read must come after the code.
            MiAccountInfo info = parcel.readInt() != 0 ? (MiAccountInfo) MiAccountInfo.CREATOR.createFromParcel(parcel) : null;
            return new LoginResult(code, info);
        }

        @Override
        public final Object[] newArray(int size) {
            return new LoginResult[size];
        }
    };

    private int code;

    private MiAccountInfo accountInfo;

    public LoginResult(int code, MiAccountInfo accountInfo) {
        this.code = code;
        this.accountInfo = accountInfo;
    }

    public int getCode() {
        return code;
    }

    public MiAccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(code);
        if (accountInfo != null) {
            parcel.writeInt(1);
            // The account is written inline rather than as a nested Parcelable, which matches the
            // inline read in createFromParcel.
            accountInfo.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0);
        }
    }
}
