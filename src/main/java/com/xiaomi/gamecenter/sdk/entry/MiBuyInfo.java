/*
 * A mutable purchase request that the game builds through setters, parcels to the service, and
 * checks with isValid before an order is made. It holds both shapes of purchase, a product code
 * with a count or a plain amount, and isValid accepts either. extraInfo is a Bundle and travels
 * through writeBundle and readBundle as the last value.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One purchase: the game's order id and either a product code with a count, or an amount. The
 * game's own data (cpUserInfo, extraInfo) is passed through. writeToParcel and CREATOR use the
 * order cpOrderId, productCode, count, amount, cpUserInfo, extraInfo.
 */
public class MiBuyInfo implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            MiBuyInfo info = new MiBuyInfo();
            info.cpOrderId = parcel.readString();
            info.productCode = parcel.readString();
            info.count = parcel.readInt();
            info.amount = parcel.readInt();
            info.cpUserInfo = parcel.readString();
            // Read last because it was written last; a null Bundle written by writeBundle reads
            // back as null.
            info.extraInfo = parcel.readBundle();
            return info;
        }

        @Override
        public final Object[] newArray(int size) {
            return new MiBuyInfo[size];
        }
    };

    private String cpOrderId;

    private String productCode;

    private int count;

    private int amount;

    private String cpUserInfo;

    private Bundle extraInfo;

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * A purchase needs the game's order id and either a product code with a positive count or a
     * positive amount.
     */
    public boolean isValid() {
        // The order id is required in every case, and TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(cpOrderId))
            return false;
        // For example, code "p1" with count 0 and amount 5 is valid through the amount, and code
        // "p1" with count 2 and amount 0 is valid through the count. An empty code with count 3
        // and amount 0 is not valid, because the count only counts alongside a code.
        return (!TextUtils.isEmpty(productCode) && count > 0) || amount > 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(cpOrderId);
        parcel.writeString(productCode);
        parcel.writeInt(count);
        parcel.writeInt(amount);
        parcel.writeString(cpUserInfo);
        parcel.writeBundle(extraInfo);
    }
}
