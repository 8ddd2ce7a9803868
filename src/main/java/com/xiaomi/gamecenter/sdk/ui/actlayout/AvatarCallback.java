/*
 * Bridges an avatar download to the login screen: when BitmapCallback delivers the bitmap, it is
 * shown in the head icon of the fragment held by the given AccountLoadListener.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.graphics.Bitmap;

import com.xiaomi.gamecenter.sdk.account.cloud.BitmapCallback;

/** 获取头像后的回调
 * 
 */
final class AvatarCallback implements BitmapCallback {
	/** 获取账户信息的监听接口 */
	final AccountLoadListener loadListener;
	
	/** 使用指定的账户信息获取监听接口创建头像回调接口
	 * @param listener 对应的账户信息获取接口
	 */
	AvatarCallback(AccountLoadListener listener) {
		this.loadListener = listener;
	}

	/** 获取到头像的位图后，通知用户界面进行显示
	 * 
	 */
	@Override
	public final void onBitmapLoaded(Bitmap avatar) {
		loadListener.fragment.headIcon.setImageBitmap(avatar);
	}
}
