/*
 * Reports an update event, then closes the upgrade screen with a result chosen by downloadFailed.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.utils.ChannelUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

/**
 * 升级失败后进行取消操作处理的事件处理类
 */
final class UpgradeCancelListener implements DialogInterface.OnClickListener
{
	/** 对应的升级界面 */
	final ViewUpgrade upgrade;

	/**
	 * 升级失败后进行取消升级操作的事件处理类
	 * 
	 * @param v
	 *            对应的升级界面
	 */
	UpgradeCancelListener(ViewUpgrade v)
	{
		upgrade = v;
	}

	/**
	 * 点击事件处理，报告升级结果，并且退出界面
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// 报告升级操作
		ChannelUtils.report("update", -1, null, -1,
				upgrade.appEntry);

		// 报告结果
		if (!upgrade.downloadFailed)
		{
			upgrade.reportResult(ActionResult.ACTION_CANCEL,
					-12);
		}
		else
		{
			upgrade.reportResult(ActionResult.ACTION_FAIL,
					-18003);
		}

		// 当前UI界面退出
		ViewUpgrade.closeView(upgrade);
	}
}
