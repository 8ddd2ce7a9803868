/*
 * Rebuilds MiMessageResponse objects from a Parcel and makes typed arrays for the Parcelable
 * machinery.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiMessageResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        MiMessageResponse miMesssageResponse = new MiMessageResponse();
        // Reads index, then sdkStatus, then msgResult, mirroring the slot order of
        // MiMessageResponse.writeToParcel.
        miMesssageResponse.index = parcel.readInt();
        miMesssageResponse.sdkStatus = parcel.readInt();
        miMesssageResponse.msgResult = parcel.readString();
        return miMesssageResponse;
    }

    @Override
    public final Object[] newArray(int size) {
        return new MiMessageResponse[size];
    }
}
