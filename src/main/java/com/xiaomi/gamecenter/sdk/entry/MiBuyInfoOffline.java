/*
 * Purchase shape that needs both a product code and a count; isValid checks all three fields, and
 * the parcel carries exactly those fields in the order writeToParcel writes them.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An offline purchase (older API): the game's order id, a product code and a count.
 * writeToParcel and CREATOR use the order cpOrderId, productCode, count.
 */
public class MiBuyInfoOffline implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            MiBuyInfoOffline info = new MiBuyInfoOffline();
            info.cpOrderId = parcel.readString();
            info.productCode = parcel.readString();
            // count is read as the third value, so it must stay third in writeToParcel too.
            info.count = parcel.readInt();
            return info;
        }

        @Override
        public final Object[] newArray(int size) {
            return new MiBuyInfoOffline[size];
        }
    };

    private String cpOrderId;

    private String productCode;

    private int count;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isValid() {
        // Stricter than MiBuyInfo.isValid because there is no amount fallback. For example, ("o1",
        // "p1", 1) passes, while ("o1", "p1", 0) or an empty code fails.
        return !TextUtils.isEmpty(cpOrderId) && !TextUtils.isEmpty(productCode) && count > 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(cpOrderId);
        parcel.writeString(productCode);
        parcel.writeInt(count);
    }
}
