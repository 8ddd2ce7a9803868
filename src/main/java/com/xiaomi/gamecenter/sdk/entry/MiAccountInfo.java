/*
 * Holds a uid, session id and nickname, set once in the constructor and never changed afterwards,
 * since there are no setters. equals and hashCode both cover all three fields, so two copies with
 * the same values are interchangeable in comparisons and as map keys. A changed session id makes
 * two accounts unequal even when the uid is the same.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in account handed to the game. Equality is by value, because the copy stored in
 * AccountCache is compared with the one unparcelled from the game. writeToParcel and CREATOR use
 * the order uid, sessionId, nikename (the order AccountCache's file uses too).
 */
public class MiAccountInfo implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the two readString calls yield sessionId
            // and then nikename, matching writeToParcel.
            return new MiAccountInfo(parcel.readLong(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new MiAccountInfo[size];
        }
    };

    private long uid;

    private String sessionId;

    private String nikename;

    public MiAccountInfo(long uid, String sessionId, String nikename) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.nikename = nikename;
    }

    public long getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNikename() {
        return nikename;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MiAccountInfo))
            return false;
        MiAccountInfo other = (MiAccountInfo) o;
        // The strings are compared null-safely: two null session ids are equal, while a null one
        // and a non-null one are not.
        return uid == other.uid
                && (sessionId == null ? other.sessionId == null : sessionId.equals(other.sessionId))
                && (nikename == null ? other.nikename == null : nikename.equals(other.nikename));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into an int by XOR of its high and low halves. For example, uid 1
        // gives 1, and uid 2^32 also gives 1, so they share a hash while equals still tells them
        // apart.
        int result = (int) (uid ^ (uid >>> 32));
        result = 31 * result + (sessionId == null ? 0 : sessionId.hashCode());
        result = 31 * result + (nikename == null ? 0 : nikename.hashCode());
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(uid);
        parcel.writeString(sessionId);
        parcel.writeString(nikename);
    }
}
