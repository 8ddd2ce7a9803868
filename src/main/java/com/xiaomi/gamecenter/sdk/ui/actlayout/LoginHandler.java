/*
 * Applies the login screen's state changes on the handler's thread, keyed by message code. Known
 * codes drive UI steps or start an AccountLoginTask, with the screen as both context and callback.
 * Every other code is taken as a final result: it is reported as ACTION_OK with that code, and the
 * screen closes.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

/**
 * 登录主控页的消息处理类
 */
final class LoginHandler extends Handler
{
	/** 对应的登录主页 */
	final ViewForLogin login;

	/**
	 * 初始化消息处理类
	 * 
	 * @param login
	 *            对应的登录主控页
	 */
	LoginHandler(ViewForLogin login)
	{
		this.login = login;
	}

	/**
	 * 消息处理
	 */
	@Override
	public void handleMessage(Message msg)
	{
		int what = msg.what;
		switch (what)
		{
			case 90000:
			{
				ViewForLogin.access$200(login);

				// obj must be a String account id and arg1 the error code.
				String accountId = (String) msg.obj;
				int errorCode = msg.arg1;

				ViewForLogin.access$500(login, accountId, errorCode);
				break;
			}
			case 10000:
			{
				ViewForLogin.access$600(login);
			}
				break;
			case 30000:
			{
				// 隐藏头像
				login.avatarView.setVisibility(View.INVISIBLE);
				ViewForLogin.access$1000(login);
			}
				break;
			case 40000:
			{
				ViewForLogin.access$1100(login);
			}
				break;

			case 80000:
			{
				// 启动登录任务
				new AccountLoginTask(login, login.reportId,
						login.startTime, login.appEntry, login);
			}
				break;
			case 70000:
			{
				ViewForLogin.access$1200(login);
			}
				break;
			case 50000:
			{
				// 关闭按钮和头像
				login.avatarView.setActive(false);
				login.loginButton.setEnabled(false);
				login.avatarView.animateOut();

				// 延时500毫秒后，将头像隐藏
				login.handler.sendEmptyMessageDelayed(30000, 500L);
				break;
			}

			default:
				// 登录结果，关闭本界面
				login.reportResult(ActionResult.ACTION_OK, what);
				ViewForLogin.closeView(login.activityContext);
				break;
		}
	}

}
