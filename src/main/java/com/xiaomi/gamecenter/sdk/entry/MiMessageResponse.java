/*
 * Carries the result of a message query across a Parcel: an index, a status code and a JSON text
 * result. MiMessageResponseCreator rebuilds it by reading the three fields in the same order that
 * writeToParcel writes them.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MiMessageResponse implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new MiMessageResponseCreator();

    /**
     * Package-private so MiMessageResponseCreator can fill it directly when unparcelling, without
     * setters.
     */
    int index;

    int sdkStatus;

    String msgResult;

    public int getIndex() {
        return index;
    }

    public String getMsgResult() {
        return msgResult;
    }

    public int getSdkStatus() {
        return sdkStatus;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMsgResult(String msgResult) {
        this.msgResult = msgResult;
    }

    public void setSdkStatus(int sdkStatus) {
        this.sdkStatus = sdkStatus;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is int, int, String, and it must match createFromParcel; reordering here
        // shifts every later read.
        parcel.writeInt(index);
        parcel.writeInt(sdkStatus);
        parcel.writeString(msgResult);
    }
}
