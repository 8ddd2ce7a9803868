/*
 * Holds a user's last-login data for a game (uid, last played account id, name and time,
 * multi-account support and account count) and flattens it into a Parcel. GameLastLoginInfoCreator
 * must read the fields back in the order writeToParcel writes them.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class GameLastLoginInfo implements Parcelable{

	int	errcode;
	boolean supportMutilAccount;
	long lastPlayedId;
	String lastPlayedName;
	String lastPlayedTime;
	long uid;
	/**
	 * Stays 0 unless the response supplies an account count.
	 */
	int appAccountNum = 0;

	@Override
	public int describeContents() {
		return 0;
	}

	public final int getErrcode() {
		return errcode;
	}

	public final void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public final void setLastPlayedId(long lastPlayedId) {
		this.lastPlayedId = lastPlayedId;
	}

	public final void setLastPlayedName(String lastPlayedName) {
		this.lastPlayedName = lastPlayedName;
	}

	public final void setSupportMutilAccount(boolean supportMutilAccount) {
		this.supportMutilAccount = supportMutilAccount;
	}

	public final long getLastPlayedId() {
		return lastPlayedId;
	}

	public final void setAppAccountNum(int appAccountNum) {
		this.appAccountNum = appAccountNum;
	}

	public final void setUid(long uid) {
		this.uid = uid;
	}

	public final void setLastPlayedTime(String lastPlayedTime) {
		this.lastPlayedTime = lastPlayedTime;
	}

	public final String getLastPlayedName() {
		return lastPlayedName;
	}

	public final long getUid() {
		return uid;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(errcode);
		// The boolean is written as the text "true" or "false", so the reader must read a String
		// at this slot and parse it.
		parcel.writeString(String.valueOf(supportMutilAccount));
		parcel.writeLong(lastPlayedId);
		parcel.writeString(lastPlayedName);
		parcel.writeString(lastPlayedTime);
		parcel.writeLong(uid);
		// The full slot order is int, String, long, String, String, long, int.
		parcel.writeInt(appAccountNum);
	}

	public static final Parcelable.Creator CREATOR = new GameLastLoginInfoCreator();
}
