/*
 * Rebuilds GuestInfo objects from a Parcel by setting its package-visible fields directly, in the
 * same order GuestInfo.writeToParcel writes them.
 */
package com.xiaomi.gamecenter.sdk.protocol.guest;

import android.os.Parcel;
import android.os.Parcelable;

final class GuestInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		GuestInfo info = new GuestInfo();
		info.uid = source.readString();
		info.session = source.readString();
		info.akey = source.readString();
		info.key = source.readString();
		return info;
	}

	@Override
	public final Object[] newArray(int size) {
		return new GuestInfo[size];
	}
}
