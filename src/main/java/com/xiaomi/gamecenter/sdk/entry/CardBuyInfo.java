/*
 * Parcelable with no fields: writeToParcel writes nothing and the creator reads nothing, so any
 * instance round-trips to a fresh empty CardBuyInfo.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A prepaid-card purchase. Card pay is not offered (miCardPay answers -20000) and no field of it is
 * read, so it carries nothing over the parcel.
 */
public class CardBuyInfo implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The raw Creator returns Object, so callers must cast its result to CardBuyInfo.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new CardBuyInfo();
        }

        @Override
        public final Object[] newArray(int size) {
            return new CardBuyInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
