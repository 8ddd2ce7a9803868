/*
 * Logs in with a device account on a worker thread that the constructor starts. If the SDK's
 * account type has no account, tryLogin first runs the AccountManager add-account flow. It then
 * takes an auth token for the first account, pulls serviceToken from it, saves that as a
 * LocalSession, checks it with ProtocolRequests.verifyLogin and fetches GameLastLoginInfo. Results
 * reach the LoginCallback on that worker thread, and most failures also log an event with the time
 * since startTime. An empty service token or a failed check invalidates the auth token and calls
 * tryLogin again, each case with its own counter.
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

import cn.com.evteria.basetool.PreferenceStore;
import cn.com.evteria.basetool.log.FileLogger;
import cn.com.evteria.basetool.log.Logger;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.GameLastLoginInfo;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.e.EventLogger;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class XiaomiAccountLoginTask
  implements Runnable
{
	/**
	 * Counts failed verifyLogin checks. Starting at -1, failures raise it to 0, 1 and 2 with a
	 * retry each; the fourth failure reaches 3 and reports login_tip_error9.
	 */
	private int serviceTokenRetries = -1;
    // progress marker shown in the generic error message
    private int step = -1;
    /**
     * Same scheme for auth tokens without a serviceToken: the fourth such failure reports
     * login_tip_error7.
     */
    private int authTokenRetries = -1;
	private MiAppEntry entry;
	private String tag;
	private LoginCallback callback;
	private Context context;
	/**
	 * Must be on the System.currentTimeMillis clock, since elapsedMillis subtracts it from the
	 * current time for each logged event.
	 */
	private long startTime;

    public XiaomiAccountLoginTask(Context context, String tag, long startTime, MiAppEntry entry, LoginCallback callback)
    {
        this.context = context;
        this.entry = entry;
        this.tag = tag;
        this.callback = callback;
        this.startTime = startTime;
        // Starting the thread here means constructing the task begins the login, and every
        // callback runs on this new thread, not the caller's.
        new Thread(this).start();
    }

    // the decoded auth token is a JSON object followed by a trailing ",..." part
    private static String extractServiceToken(String token)
    {
        // Everything before the last comma is parsed as JSON. Returns null when there is no comma
        // or serviceToken is missing or not an object.
        if (token.lastIndexOf(',') < 0)
        {
            return null;
        }
        // For example, the text {"serviceToken":{"k":1}},x is cut to {"serviceToken":{"k":1}} and
        // returns {"k":1}. The caller has already rejected an empty token.
        String json = token.substring(0, token.lastIndexOf(','));
        String serviceToken = null;
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            String value = jsonObject.getJSONObject("serviceToken").toString();
            if (value != null)
            {
                serviceToken = value;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return serviceToken;
    }

    private void tryLogin()
    {
        // step is reset on each entry, so after a retry it reflects only the latest attempt.
        this.step = 0;
        AccountManager accountManager = AccountManager.get(this.context);
        String authTokenType = GameSdkManager.getInstance().getString(360082052);
        // Retries happen only after an account was found, so they skip this flow unless the
        // account disappeared meanwhile.
        if (accountManager.getAccountsByType("com.xiaomi").length == 0)
        {
            EventLogger.reportWithDefaults("login", "0", 18, this.tag, elapsedMillis(), this.entry);
            // context is cast to Activity for the account UI, so it must be an Activity. getResult
            // below blocks until that UI finishes, which this worker thread allows.
            AccountManagerFuture addAccountFuture = accountManager.addAccount("com.xiaomi", null, null, null, (Activity)this.context, null, null);
            this.step = 1;
            try
            {
                Bundle addResult = (Bundle) addAccountFuture.getResult();
                this.step = 2;
                // Only a result with an errorMessage and errorCode 8 stops here; any other result
                // goes on to the token fetch.
                if ((addResult.getString("errorMessage") != null) && (addResult.getInt("errorCode") == 8))
                {
                    this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error1));
                    EventLogger.reportWithDefaults("login", "0", 3, this.tag, elapsedMillis(), this.entry);
                    return;
                }
            }
            catch (OperationCanceledException e)
            {
                e.printStackTrace();
                // A cancelled add-account flow reports login_tip_error2 with event type 9, the
                // same pairing as a cancel during the token fetch.
                this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error2));
                EventLogger.reportWithDefaults("login", "2", 9, this.tag, elapsedMillis(), this.entry);
                return;
            }
            catch (Exception e)
            {
                // Any other failure while adding, including a null result bundle, ends with
                // login_tip_error3.
                this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error3));
                EventLogger.reportWithDefaults("login", "2", 10, this.tag, elapsedMillis(), this.entry);
                return;
            }
            EventLogger.reportWithDefaults("login", "1", 5, this.tag, elapsedMillis(), this.entry);
        }
        try
        {
            Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
            this.step = 3;
            // With several accounts, only accounts[0] is used.
            if (accounts.length > 0)
            {
                Bundle options = new Bundle();
                options.putInt("client_action", 1);
                // The same Activity cast applies; getResult blocks until a token or an error comes
                // back.
                AccountManagerFuture authTokenFuture = accountManager.getAuthToken(accounts[0], authTokenType, options, (Activity)this.context, null, null);
                this.step = 4;
                Bundle authResult = (Bundle) authTokenFuture.getResult();
                if (!authTokenFuture.isDone())
                {
                    this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error5));
                    EventLogger.reportWithDefaults("login", "0", 12, this.tag, elapsedMillis(), this.entry);
                }
                else
                {
                    String authToken;
                    try
                    {
                        // A null result bundle makes getString throw, which is reported as
                        // login_tip_error6; a missing key gives null and is handled below as
                        // error13.
                        authToken = authResult.getString("authtoken");
                        this.step = 5;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error6));
                        EventLogger.reportWithDefaults("login", "0", 13, this.tag, elapsedMillis(), this.entry);
                        return;
                    }
                    this.step = 6;
                    if (!TextUtils.isEmpty(authToken))
                    {
                        // The token is URL-decoded first so extractServiceToken sees plain JSON
                        // text.
                        String decoded = URLDecoder.decode(authToken);
                        this.step = 7;
                        String serviceToken = extractServiceToken(decoded);
                        if (TextUtils.isEmpty(serviceToken))
                        {
                            // The future is already done, so getResult returns the same bundle
                            // without blocking. Invalidating the token keeps the cached one from
                            // being handed out again on the retry.
                            accountManager.invalidateAuthToken("com.xiaomi", ((Bundle)authTokenFuture.getResult()).getString("authtoken"));
                            this.authTokenRetries += 1;
                            if (this.authTokenRetries >= 3)
                            {
                                this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error7));
                                EventLogger.reportWithDefaults("login", "0", 14, this.tag, elapsedMillis(), this.entry);
                            }
                            else
                            {
                                // Recursion stays bounded because both counters are fields shared
                                // across calls and only grow: at most three retries of each kind,
                                // so at most seven nested tryLogin calls.
                                tryLogin();
                            }
                        }
                        else
                        {
                            Logger.debug("ServiceToken received");
                            LocalSession tokenInfo = LocalSession.parseAndSave(serviceToken);
                            // A null session ends the login with login_tip_error8 and no retry.
                            if (tokenInfo == null)
                            {
                                this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error8));
                                EventLogger.reportWithDefaults("login", "0", 15, this.tag, elapsedMillis(), this.entry);
                            }
                            else
                            {
                                this.step = 8;
                                if (!ProtocolRequests.verifyLogin(this.context, this.entry))
                                {
                                    accountManager.invalidateAuthToken("com.xiaomi", ((Bundle)authTokenFuture.getResult()).getString("authtoken"));
                                    this.serviceTokenRetries += 1;
                                    if (this.serviceTokenRetries >= 3)
                                    {
                                        this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error9));
                                        EventLogger.reportWithDefaults("login", "0", 41, this.tag, elapsedMillis(), this.entry);
                                    }
                                    else
                                    {
                                        tryLogin();
                                    }
                                }
                                else
                                {
                                    this.step = 9;
                                    // A null reply or an errcode other than 200 ends with error10
                                    // or error11, and neither logs an event.
                                    GameLastLoginInfo lastLoginInfo = ProtocolRequests.getLastLoginInfo(this.context, this.entry);
                                    if (lastLoginInfo == null)
                                    {
                                        this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error10));
                                    }
                                    else if (lastLoginInfo.getErrcode() != 200)
                                    {
                                        this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error11));
                                    }
                                    else
                                    {
                                        // the device account name lets AccountChangeHandler detect an account switch
                                        PreferenceStore.getInstance().put("last_login", accounts[0].name);
                                        PreferenceStore.getInstance().save();
                                        // Success is reported only after the account name is
                                        // stored.
                                        this.callback.onLoginSuccess(lastLoginInfo);
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error13));
                    }
                }
            }
            else
            {
                // Reached when no account exists even after the add-account flow returned
                // normally.
                this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error4));
                EventLogger.reportWithDefaults("login", "0", 11, this.tag, elapsedMillis(), this.entry);
            }
        }
        catch (OperationCanceledException e)
        {
            e.printStackTrace();
            this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error2));
            EventLogger.reportWithDefaults("login", "2", 9, this.tag, elapsedMillis(), this.entry);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // step pinpoints the failure: an exception from the auth token getResult, for example,
            // shows 4.
            this.callback.onLoginError(this.context.getResources().getString(R.string.login_tip_error12, Integer.valueOf(this.step)));
            EventLogger.reportWithDefaults("login", "2", 17, this.tag, elapsedMillis(), this.entry);
            try
            {
                // The exception is also written to misdklog/errorlog on external storage when that
                // storage is mounted. Any failure while logging is ignored, so the callback above
                // stands.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    File logDir = new File(Environment.getExternalStorageDirectory(), "misdklog");
                    if (!logDir.exists()) {
                        logDir.mkdir();
                    }
                    FileLogger fileLogger = new FileLogger(new File(logDir, "errorlog").getAbsolutePath());
                    fileLogger.error("MiGameSDK", "", e);
                    fileLogger.close();
                }
            }
            catch (Exception ignored) {}
        }
    }

    private long elapsedMillis()
    {
        // Milliseconds since startTime, recomputed for each event.
        return System.currentTimeMillis() - this.startTime;
    }

    @Override
    public final void run()
    {
        // The whole login, retries included, runs inside this one call.
        tryLogin();
    }
}
