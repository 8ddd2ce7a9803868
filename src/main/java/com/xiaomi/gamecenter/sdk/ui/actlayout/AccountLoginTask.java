/*
 * Runs the account login flow on its own background thread, which starts as soon as the object is
 * built. performLogin first makes sure a "com.xiaomi" account exists, opening the add-account
 * screen if none does. It then blocks for an auth token on the first account, pulls the
 * serviceToken out of it, checks the signed-in user and fetches the last login info. Every exit
 * reports a numbered event through ChannelUtils.report with the elapsed time, and failures reach
 * the user as a tip through the callback. The retry counters are fields, so they keep counting
 * across the recursive performLogin calls that a bad token or a failed check triggers.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.evteria.basetool.log.FileLogger;

import com.xiaomi.gamecenter.sdk.ConfigManager;
import com.xiaomi.gamecenter.sdk.utils.ChannelUtils;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.GameLastLoginInfo;
import com.xiaomi.gamecenter.sdk.protocol.LoginConfig;
import com.xiaomi.gamecenter.sdk.protocol.RequestHelper;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/** 账户登录任务
 */
public final class AccountLoginTask implements
		Runnable
{

	/** 协议重试次数标识 */
	private int protocolRetryCount = -1;

	/** 登录进度 */
	private int loginStep = -1;

	/** token重试次数标识 */
	private int tokenRetryCount = -1;

	/**
	 * Must be an Activity, because it is cast to Activity for both addAccount and getAuthToken; it
	 * also supplies the tip strings.
	 */
	private Context context;

	private LoginCallback callback;

	/**
	 * Wall-clock start of the login attempt in milliseconds, subtracted in elapsedMillis for every
	 * report.
	 */
	private long startTime;

	private String reportId;

	private MiAppEntry appEntry;
	
	public AccountLoginTask(Context context, String reportId, long startTime,
			MiAppEntry appEntry, LoginCallback callback)
	{
		this.context = context;
		this.appEntry = appEntry;
		this.reportId = reportId;
		this.callback = callback;
		this.startTime = startTime;

		// The thread starts inside the constructor, so all fields must be assigned before this
		// line. Creating the object is enough to begin the login, and every callback call happens
		// off the caller's thread.
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * 从msg中找到serviceToken
	 */
	private static String extractServiceToken(String msg)
	{
		String token = null;
		// Keeps everything before the last comma and parses it as JSON. For example,
		// {"serviceToken":{"a":1}},x yields {"a":1}. Text with no comma gives null.
		if (msg.lastIndexOf(',') < 0)
		{
			return null;
		}
		String text = msg.substring(0, msg.lastIndexOf(','));

		try
		{
			JSONObject jsonObject = new JSONObject(text);
			
			token = jsonObject.getJSONObject("serviceToken").toString();
		}
		catch (JSONException e)
		{
			// A missing serviceToken, a value that is not an object, or malformed JSON all end
			// here and yield null, which the caller treats as a bad token.
			e.printStackTrace();
		}

		return token;
	}

	/**
	 * 执行登录过程
	 */
	private void performLogin()
	{
		// Reset on every call, including recursive retries; the generic failure tip shows this
		// value, which indicates the step that threw.
		loginStep = 0;

		// 获得账户管理器
		AccountManager accountManager = AccountManager.get(context);
		// Auth token type passed to getAuthToken, read from ConfigManager by a numeric key.
		final String tokenType = ConfigManager.getInstance().getString(360082052);

		// 是否有可用账户，如果没有, 则启动登录界面
		if (accountManager.getAccountsByType("com.xiaomi").length == 0)
		{
			ChannelUtils.report("login", 18, reportId, elapsedMillis(),
					appEntry); // 报告启动系统登录界面

			// getResult below waits until the add-account screen finishes, which is why the task
			// runs on its own thread.
			AccountManagerFuture<Bundle> future = accountManager.addAccount(
					"com.xiaomi", // account_type
					null, // auth_token_type
					null, // feature
					null, // addAccountOption
					(Activity) context, // activity
					null, // callback
					null); // handler
			loginStep = 1;

			// 获取执行结果
			try
			{
				Bundle addResult = future.getResult();
				
				loginStep = 2;

				if (addResult.getString("errorMessage") != null)
				{
					int code = addResult.getInt("errorCode");
					// Only errorCode 8 stops here; any other error falls through to the success
					// report and the account lookup, which fails on its own if no account exists.
					if (code == 8)
					{
						callback.showTip(context.getResources().getString(
								R.string.login_tip_error1));

						ChannelUtils.report("login", 3, reportId,
								elapsedMillis(), appEntry); // 添加账户失败
						return;
					}
				}
			}
			catch (OperationCanceledException e)
			{
				// Cancelling the add-account screen reports event 9, the same event used when the
				// token request is cancelled.
				e.printStackTrace();
				callback.showTip(context.getResources().getString(
						R.string.login_tip_error2));

				// 用户取消添加账户
				ChannelUtils.report("login", 9, reportId, elapsedMillis(),
						appEntry);
				return;
			}
			catch (Exception e)
			{
				// 添加账户失败
				callback.showTip(context.getResources().getString(
						R.string.login_tip_error3));
				ChannelUtils.report("login", 10, reportId, elapsedMillis(),
						appEntry);
				return;
			}

			ChannelUtils.report("login", 5, reportId, elapsedMillis(),
					appEntry); // 添加账户成功
		}

		// 获取可用账户, 如果在添加了账户后仍然没有获取到数据，则中断
		try
		{
			
			Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
			loginStep = 3;

			// Accounts are read again after the optional add step; an empty list here means none
			// was added.
			if (accounts.length <= 0)
			{
				// 添加账户失败
				callback.showTip(context.getResources().getString(
						R.string.login_tip_error4));
				ChannelUtils.report("login", 11, reportId, elapsedMillis(),
						appEntry);
			}
			else
			{
				// 获取Token
				Bundle params = new Bundle();
				params.putInt("client_action", 1);
				// Always asks for the token of the first account of the type.
				AccountManagerFuture<Bundle> authTokenFuture = accountManager
						.getAuthToken(accounts[0], tokenType, params,
								(Activity) context, null, null);
				loginStep = 4;

				// Blocks until the authenticator returns, possibly after it shows its own screens
				// through the Activity.
				Bundle bundle = authTokenFuture.getResult();

				// 如果无法获取Token，则中断
				if (!authTokenFuture.isDone())
				{
					callback.showTip(context.getResources().getString(
							R.string.login_tip_error5));
					ChannelUtils.report("login", 12, reportId,
							elapsedMillis(), appEntry);
				}
				else
				{
					// 获得了token
					String token = null;

					try
					{
						token = bundle.getString("authtoken");
						loginStep = 5;
					}
					catch (Exception e)
					{
						e.printStackTrace();
						callback.showTip(context.getResources().getString(
								R.string.login_tip_error6));
						ChannelUtils.report("login", 13, reportId,
								elapsedMillis(), appEntry);
						return;
					}

					loginStep = 6;
					if (!TextUtils.isEmpty(token))
					{
						// 解码token
						token = URLDecoder.decode(token);
						loginStep = 7;

						// 从token中分离出serviceToken
						String serviceToken = extractServiceToken(token);

						if (TextUtils.isEmpty(serviceToken))
						{
							// 解析token错误
							// 从AccountManager中删除token
							accountManager.invalidateAuthToken(
									"com.xiaomi",
									authTokenFuture.getResult().getString(
											"authtoken"));

							// Starts at -1, so bad tokens take it to 0, 1, 2 and then 3. The first
							// three failures retry; the fourth gives up with event 14.
							tokenRetryCount += 1;
							if (tokenRetryCount >= 3)
							{
								callback.showTip(context
										.getResources()
										.getString(R.string.login_tip_error7));
								ChannelUtils.report("login", 14, reportId,
										elapsedMillis(), appEntry);
								return;
							}

							// 重新登录
							performLogin();
							return;
						}
						else
						{
							// 解析token内容
							LoginConfig tokenInfo = LoginConfig.parse(serviceToken);

							// Only a null parse result counts as failure here.
							if (tokenInfo == null)
							{
								// 解析结果为空
								callback.showTip(context
										.getResources()
										.getString(R.string.login_tip_error8));
								ChannelUtils.report("login", 15, reportId,
										elapsedMillis(), appEntry);
								return;

							}
						}

						loginStep = 8;

						// 检查登录是否成功
						if (!RequestHelper.hasSignedUser(context, appEntry))
						{
							// 登录验证失败
							// 从AccountManager中删除token
							accountManager.invalidateAuthToken(
									"com.xiaomi",
									authTokenFuture.getResult().getString(
											"authtoken"));

							// Counts like tokenRetryCount but separately, so the fourth failed
							// user check reports event 41 and stops. Neither counter is reset
							// within one task.
							protocolRetryCount += 1;
							if (protocolRetryCount >= 3)
							{
								callback.showTip(context
										.getResources()
										.getString(R.string.login_tip_error9));
								ChannelUtils.report("login", 41, reportId,
										elapsedMillis(), appEntry);
								return;
							}

							// 重新登录
							performLogin();
						}
						else
						{

							loginStep = 9;

							// 登录成功，进入下一个阶段
							// 取得登录信息
							GameLastLoginInfo userinfo = RequestHelper
									.getLastLogin(context, appEntry);

							// A null result and a non-200 result code get different tips and send
							// no report; only a 200 result reaches onLoginSuccess.
							if (userinfo == null)
							{
								callback.showTip(context
										.getResources()
										.getString(R.string.login_tip_error10));
							}
							else if (userinfo.getResultCode() != 200)
							{
								callback.showTip(context
										.getResources()
										.getString(R.string.login_tip_error11));
							}
							else
							{
								// 将登录信息通过回调返回
								callback.onLoginSuccess(userinfo);
							}
						}
					}
					else
					{
						// 获取token为空
						callback.showTip(context.getResources().getString(
								R.string.login_tip_error13));
					}
				}
			}
		}
		catch (OperationCanceledException e)
		{
			e.printStackTrace();
			callback.showTip(context.getResources().getString(
					R.string.login_tip_error2));
			// 用户取消登录
			ChannelUtils.report("login", 9, reportId, elapsedMillis(), appEntry);
		}
		catch (Exception e)
		{
			// Any other exception from the account or token steps ends here. The tip is formatted
			// with loginStep; for example, a throw from the token getResult shows 4.
			e.printStackTrace();
			callback.showTip(context.getResources().getString(
					R.string.login_tip_error12, loginStep));
			ChannelUtils.report("login", 17, reportId, elapsedMillis(), appEntry);

			try
			{
				// Logging is best effort: the exception is written to misdklog/errorlog on
				// external storage only when storage is mounted, and any error while writing is
				// swallowed.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
				{
					// 有存储的SD卡
					File dir = new File(Environment
							.getExternalStorageDirectory(), "misdklog");

					if (!dir.exists())
					{
						dir.mkdir();
					}

					File logFile = new File(dir, "errorlog");
					FileLogger logger = new FileLogger(logFile
							.getAbsolutePath());

					logger.error("MiGameSDK", "", e);

					logger.close();
				}
			}
			catch (Exception e2)
			{

			}
		}
	}

	private long elapsedMillis()
	{
		return System.currentTimeMillis() - startTime;
	}

	@Override
	public void run()
	{
		// Entry point of the thread started in the constructor.
		performLogin();
	}

}
