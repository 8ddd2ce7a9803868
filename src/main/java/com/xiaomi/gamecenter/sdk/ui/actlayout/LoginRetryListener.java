/*
 * Dialog button listener that passes the position fixed at construction to login.postMessage
 * whichever button is pressed, so the choice is set by which listener instance is attached.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * 登录对话框的点击事件处理
 */
final class LoginRetryListener implements
		DialogInterface.OnClickListener
{
	/** 对应的登录界面 */
	final ViewForLogin login;

	/** 对应的位置 */
	private final int position;

	/**
	 * 初始化账户登录重新处理事件
	 * 
	 * @param login
	 *            对应的登录主页
	 * @param position
	 *            对应的位置
	 */
	LoginRetryListener(ViewForLogin login, int position)
	{
		this.login = login;
		this.position = position;
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		login.postMessage(position);
	}

}
