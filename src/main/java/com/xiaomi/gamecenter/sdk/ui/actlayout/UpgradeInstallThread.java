/*
 * Installs the downloaded apk off the UI thread, then waits up to 60 seconds on upgrade.lock
 * before it reports the outcome and closes the screen.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

import java.io.File;

/** 安装后台线程
 */
final class UpgradeInstallThread extends Thread
{
	/** 对应的升级活动 */
	final ViewUpgrade upgrade;

	/** 需要安装的apk内容 */
	private final File apkFile;

	/** 初始化安装后台线程
	 * @param v 对应的升级活动
	 * @param f 对应的apk内容
	 */
	UpgradeInstallThread(ViewUpgrade v, File f)
	{
		upgrade = v;
		apkFile = f;
	}

	/** 运行安装后台线程
	 */
	@Override
	public final void run()
	{
		try
		{
			// 开始升级文件
			ViewUpgrade.installApk(upgrade, apkFile);
		}
		catch (Exception e)
		{
			e.printStackTrace();

			// 发生异常，则通知UI取消升级
			upgrade.handler.sendEmptyMessage(70000);
			return;
		}

		// The lock is created here so that other code can notify it and end the wait early. It is
		// cleared afterwards, and an interrupt also ends the wait and still reports a result.
		upgrade.lock = new Object();
		try
		{
			// 等待60秒，或者等待被唤醒
			synchronized (upgrade.lock)
			{
				upgrade.lock.wait(60000L);
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		upgrade.lock = null;

		// 等待结束后，报告结果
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
