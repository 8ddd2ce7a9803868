/*
 * Routes upgrade-screen messages by code to the ViewUpgrade steps: showing the dialog, cancelling,
 * retrying, checking, installing, updating progress, and reporting a download failure before
 * closing. Unknown codes are ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

import java.io.File;

/**
 * 升级控制的消息处理类
 */
final class UpgradeHandler extends Handler
{
	/** 对应的升级界面 */
	final ViewUpgrade upgrade;

	/**
	 * 初始化消息处理类
	 * 
	 * @param v
	 *            对应的升级界面
	 */
	UpgradeHandler(ViewUpgrade v)
	{
		upgrade = v;

	}

	/**
	 * 分发升级控制需要的各种消息
	 */
	@Override
	public final void dispatchMessage(Message msg)
	{
		// Because dispatchMessage is overridden instead of handleMessage, every message is routed
		// by what alone, and Runnables posted to this handler are not run.
		switch (msg.what)
		{
			case 10000:
			{
				ViewUpgrade.showUpgradeDialog(upgrade);
			}
				break;
			case 20000:
			{
				ViewUpgrade.cancelUpgrade(upgrade);
			}
				break;
			case 30000:
			{
				// 通知下载失败
				upgrade.reportResult(ActionResult.ACTION_FAIL,
						-18003);

				// 下载失败，当前界面退出
				ViewUpgrade.closeView(upgrade);
			}
				break;
			case 40000:
			{
				// obj must be a non-null Integer progress value, or the unboxing throws.
				final int value = (Integer) msg.obj;

				ViewUpgrade.updateProgress(upgrade, value);
				break;
			}
			case 50000:
			{
				// 重试消息
				ViewUpgrade.startUpgrade(upgrade);
			}
				break;
			case 60000:
			{
				// obj must carry the downloaded file's path as a String.
				File file = new File((String) msg.obj);
				ViewUpgrade.startInstall(upgrade, file);
			}
				break;
			case 70000:
			{
				// 请求取消
				ViewUpgrade.reportAndFinish(upgrade,
						ActionResult.ACTION_CANCEL, -12);
			}
				break;
			case 80000:
			{
				ViewUpgrade.startUpgradeCheck(upgrade);
			}
				break;
			case 90000:
			{
				ViewUpgrade.installFromIntent(upgrade);
			}
				break;
			default:
				break;
		}
	}
}
