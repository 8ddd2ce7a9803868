/*
 * Rebuilds CreateUnifiedOrderResult objects from a Parcel through the package-visible constructor,
 * passing a dummy byte to select that overload.
 */
package com.xiaomi.gamecenter.sdk.protocol.wechat;

import android.os.Parcel;
import android.os.Parcelable;

final class CreateUnifiedOrderResultCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new CreateUnifiedOrderResult(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CreateUnifiedOrderResult[size];
	}
}
