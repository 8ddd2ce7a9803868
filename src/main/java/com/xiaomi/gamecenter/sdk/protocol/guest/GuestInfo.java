/*
 * Holds a guest session's four string values. It restores them from JSON kept in the shared
 * PreferenceStore under a fixed key, and passes them between Android components as a Parcelable.
 * load and exists both read and parse the same stored entry. GuestInfoCreator rebuilds an instance
 * from a Parcel in the field order that writeToParcel uses.
 */
package com.xiaomi.gamecenter.sdk.protocol.guest;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.evteria.basetool.PreferenceStore;

import org.json.JSONObject;

public class GuestInfo implements Parcelable {
	String uid;
	String session;
	String akey;
	String key;

	/**
	 * Returns null when no entry is stored, when the entry is empty, or when its text is not valid
	 * JSON; the failure is only printed.
	 */
	public static GuestInfo load() {
		GuestInfo info = null;

		PreferenceStore storage = PreferenceStore.getInstance();
		try {
			String value = storage.getString("Z3Vlc3RfaW5mbw==");
			if (!TextUtils.isEmpty(value)) {
				JSONObject json = new JSONObject(value);
				info = new GuestInfo(json);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return info;
	}

	public GuestInfo() {

	}

	/**
	 * optString turns missing keys into empty strings, so the fields stay null only when json
	 * itself is null.
	 */
	public GuestInfo(JSONObject json) {
		if (json != null) {
			this.uid = json.optString("uid");
			this.session = json.optString("session");
			this.akey = json.optString("akey");
			this.key = json.optString("key");
		}
	}

	public final String getUid() {
		return uid;
	}

	public final String getSession() {
		return session;
	}

	/**
	 * True only when the stored JSON parses and its session value is non-empty; uid and the other
	 * fields are not checked.
	 */
	public static boolean exists() {
		boolean result = false;
		PreferenceStore storage = PreferenceStore.getInstance();
		try {
			String value = storage.getString("Z3Vlc3RfaW5mbw==");
			if (!TextUtils.isEmpty(value)) {
				JSONObject json = new JSONObject(value);
				result = !TextUtils.isEmpty(new GuestInfo(json).session);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order GuestInfoCreator relies on; reordering either
		// side swaps values.
		dest.writeString(this.uid);
		dest.writeString(this.session);
		dest.writeString(this.akey);
		dest.writeString(this.key);
	}

	public static final Parcelable.Creator CREATOR = new GuestInfoCreator();
}
