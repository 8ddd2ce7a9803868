/*
 * Rebuilds a DataAction from a Parcel by reading its fields in the same order that writeToParcel
 * wrote them.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class DataActionCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel parcel) {
		// The random id and empty Bundle set by this constructor are overwritten by the values
		// read below.
		ActionTransfor.DataAction action = new ActionTransfor.DataAction();
		action.requestId = parcel.readString();
        action.result = ActionTransfor.ActionResult.valueOf(parcel.readString());
        action.extras = parcel.readBundle();
        action.resultCode = parcel.readInt();
        return action;
	}

	@Override
	public Object[] newArray(int size) {
		return new ActionTransfor.DataAction[size];
	}
	

}
