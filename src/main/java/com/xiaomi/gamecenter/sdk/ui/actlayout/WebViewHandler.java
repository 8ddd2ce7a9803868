/*
 * Forwards every message to access$200 of the web view activity, whatever its what code. Each
 * message's obj must be a non-null Boolean cancel flag, or the unboxing throws.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

/**
 * WebView页面的消息处理类
 */
final class WebViewHandler extends Handler
{
	/** 对应的web view页面 */
	final ViewBaseWebViewActivity activity;

	/**
	 * 初始化消息处理类
	 * 
	 * @param activity
	 *            对应的web view页面
	 */
	WebViewHandler(ViewBaseWebViewActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 处理Web View的消息
	 */
	@Override
	public final void dispatchMessage(Message msg)
	{
		boolean isCancel = (Boolean) msg.obj;

		ViewBaseWebViewActivity.access$200(activity, isCancel);
	}
}
