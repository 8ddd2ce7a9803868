/*
 * Rebuilds a GameLastLoginInfo from a Parcel, so fields must be read in the same order and types
 * the writer used.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class GameLastLoginInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		GameLastLoginInfo info = new GameLastLoginInfo();
		info.errcode = source.readInt();
		// The flag travels as a string; Boolean.valueOf gives false for null or for anything other
		// than "true" in any case.
		info.supportMutilAccount = Boolean.valueOf(source.readString());
		info.lastPlayedId = source.readLong();
		info.lastPlayedName = source.readString();
		info.lastPlayedTime = source.readString();
		info.uid = source.readLong();
		info.appAccountNum = source.readInt();
		return info;
	}

	@Override
	public Object[] newArray(int size) {
		return new GameLastLoginInfo[size];
	}

}
