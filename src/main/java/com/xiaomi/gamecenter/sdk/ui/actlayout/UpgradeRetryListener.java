/*
 * Logs an update event on any dialog button and sends message 50000 to upgrade.upgradeHandler, a
 * code that UpgradeHandler maps to ViewUpgrade.startUpgrade.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.e.EventLogger;

/**
 * 升级失败或者取消时的响应处理类
 */
final class UpgradeRetryListener implements DialogInterface.OnClickListener
{
	/** 对应的升级界面 */
	final ViewUpgrade upgrade;

	/**
	 * 升级失败时进行响应操作的事件处理类
	 * 
	 * @param v
	 *            对应的升级界面
	 */
	UpgradeRetryListener(ViewUpgrade v)
	{
		upgrade = v;
	}

	/**
	 * 点击事件处理，发送重试消息
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// 报告升级操作
		EventLogger.report("update", -1, null, -1,
				upgrade.appEntry, 0);

		// 重试
		upgrade.upgradeHandler.sendEmptyMessage(50000);
	}
}
