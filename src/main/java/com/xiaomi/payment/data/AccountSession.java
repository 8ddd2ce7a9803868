/*
 * Holds one signed-in account's payment session: a random session id, the account name, the auth
 * token with the service and security tokens split from it, and a device id issued by the server.
 * create registers each session in a process-wide SessionCache, so getById can find it later by
 * id. Before token-dependent calls, callers run ensureLogin, or refreshAuthToken to discard a
 * stale token. Both first compare the session's account with the first system account of that type
 * and throw AccountChangedException on a mismatch. fetchDeviceId runs separately and stores the
 * server-issued id once.
 */
package com.xiaomi.payment.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.account.ServiceTokenPair;
import com.xiaomi.payment.exception.AccountChangedException;
import com.xiaomi.payment.exception.AuthException;
import com.xiaomi.payment.exception.CertificateFailureException;
import com.xiaomi.payment.exception.PaymentException;
import com.xiaomi.payment.exception.ServerException;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountSession {
    /**
     * Package-private so SessionCache can key its map by it; a random UUID string for sessions
     * made through create.
     */
    final String sessionId;
    private final String accountName;
    /**
     * authToken, serviceToken and securityToken are cleared to empty at the start of each
     * fetchAuthToken and set again only when that fetch succeeds, so a failed fetch leaves them
     * empty rather than stale.
     */
    private String authToken;
    private String serviceToken;
    private String securityToken;
    private String deviceId;
    private long createdTime;
    private final Account account;
    private static final Context appContext;
    /**
     * Overwritten by each isAccountChanged call with the first system account's name, or an empty
     * string when there is none.
     */
    private String systemAccountName = null;
    private static SessionCache sessionCache;

    static {
        // The cache is built before any session can exist, since create writes to it.
        sessionCache = new SessionCache();
        appContext = MiGameSDKApplication.getInstance();
    }

    private AccountSession(Account account) {
        this(account, UUID.randomUUID().toString());
    }

    private AccountSession(Account account, String sessionId) {
        super();
        this.account = account;
        this.accountName = account.name;
        this.sessionId = sessionId;
        this.createdTime = System.currentTimeMillis();
        // Each new session calls DeviceInfo.resetSessionId; fetchDeviceId later sends
        // DeviceInfo.sessionId as the iccid parameter.
        DeviceInfo.resetSessionId();
    }

    public static AccountSession create(Account account) {
        // A null account is rejected here because the constructor reads account.name.
        if (account == null) {
            throw new IllegalArgumentException();
        }
        AccountSession session = new AccountSession(account);
        sessionCache.put(session);
        return session;
    }

    public static AccountSession getById(String sessionId) {
        return sessionCache.get(sessionId);
    }

    /**
     * Sends at most one successful request per session: once deviceId is non-empty, later calls
     * return at once. Synchronized so two threads cannot both send it.
     */
    public synchronized void fetchDeviceId() throws PaymentException {
        if (TextUtils.isEmpty(this.deviceId)) {
            Connection connection = ConnectionFactory.createConnection(PaymentUtils.ENDPOINT_DEVICE_ID, this);
            RequestParams params = connection.getRequestParams();
            params.put("la", DeviceInfo.getLanguage());
            params.put("co", DeviceInfo.getCountry());
            params.put("iccid", DeviceInfo.sessionId);
            params.put("model", DeviceInfo.model);
            params.put("device", DeviceInfo.device);
            params.put("product", DeviceInfo.product);
            params.put("manufacturer", DeviceInfo.manufacturer);
            params.put("brand", DeviceInfo.brand);
            params.put("buildType", DeviceInfo.buildType);
            params.put("sdk", DeviceInfo.sdkVersion);
            params.put("systemVersion", DeviceInfo.romVersion);
            params.put("systemRelease", DeviceInfo.androidVersion);
            params.put("os", DeviceInfo.romType);
            params.put("miuiVersion", DeviceInfo.miuiVersion);
            params.put("displayResolution", DeviceInfo.screenResolution);
            params.put("displayDensity", DeviceInfo.screenDensityDpi);
            params.put("screenSize", DeviceInfo.screenLayout);
            params.put("version", DeviceInfo.versionName);
            params.put("package", DeviceInfo.packageName);
            params.put("apkChannel", DeviceInfo.apkChannel);
            params.put("romChannel", DeviceInfo.romChannel);
            params.put("mac", DeviceInfo.macAddress);
            params.put("androidId", DeviceInfo.androidId);
            // A response without a deviceId string, or with an empty one, becomes a
            // ServerException and leaves deviceId empty, so the next call tries again.
            JSONObject object = connection.requestJSON();
            String devId;
            try {
                devId = object.getString("deviceId");
            } catch (JSONException e) {
                throw new ServerException(e);
            }
            if (TextUtils.isEmpty(devId)) {
                throw new ServerException("result has error");
            }
            this.deviceId = devId;
        }
    }

    /**
     * Blocks the calling thread for up to 30 seconds while AccountManager supplies a token of
     * PaymentUtils.AUTH_TOKEN_TYPE for this account.
     */
    private synchronized void fetchAuthToken(Activity activity) throws AuthException {
        AccountManagerFuture future;
        this.authToken = "";
        this.serviceToken = "";
        this.securityToken = "";
        // Without an activity, the boolean overload asks AccountManager to notify the user if
        // authentication fails. With an activity, the authenticator can start its own screens from
        // it.
        if (activity == null) {
            future = AccountManager.get(appContext).getAuthToken(this.account,
                    PaymentUtils.AUTH_TOKEN_TYPE, null,
                    true,
                    null, null);
        } else {
            future = AccountManager.get(appContext).getAuthToken(this.account,
                    PaymentUtils.AUTH_TOKEN_TYPE, null,
                    activity, null, null);
        }
        Bundle bundle = null;
        try {
            bundle = (Bundle) future.getResult(30000, TimeUnit.MILLISECONDS);
            if (!future.isDone()) {
                throw new AuthException();
            }
        } catch (OperationCanceledException e) {
            throw new AuthException(e);
        } catch (AuthenticatorException e) {
            throw new AuthException(e);
        } catch (IOException e) {
            // I/O errors pass through CertificateFailureException, which turns a certificate date
            // error found in the cause chain into CertificateDateNotValidException.
            throw new AuthException(new CertificateFailureException(e));
        }
        if (bundle == null) {
            throw new AuthException();
        }
        // These are the standard account-name and auth-token keys. Both must be non-empty,
        // otherwise the final throw below runs.
        String uid = bundle.getString("authAccount");
        String token = bundle.getString("authtoken");
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            // A token issued for a different account name means the signed-in user changed under
            // this session.
            if (!TextUtils.equals(uid, this.account.name)) {
                throw new AccountChangedException();
            }
            this.authToken = token;
            // serviceToken takes the parsed pair's userId and securityToken takes its token. A
            // null parse result, or either part empty, fails with a ServerException wrapped in an
            // AuthException.
            ServiceTokenPair extTokens = ServiceTokenPair.parse(token);
            if (extTokens == null) {
                throw new AuthException(new ServerException("Cannot parse ext token"));
            }
            this.serviceToken = extTokens.userId;
            this.securityToken = extTokens.token;
            if (TextUtils.isEmpty(this.serviceToken) || TextUtils.isEmpty(this.securityToken)) {
                throw new AuthException(new ServerException("serviceToken or security is empty"));
            }
            return;
        }
        throw new AuthException(new ServerException("uid or authToken is empty"));
    }

    /**
     * Reads only the first account of the type. For example, with no such account
     * systemAccountName becomes an empty string, and any non-empty session name then counts as
     * changed.
     */
    private boolean isAccountChanged() {
        boolean isChanged = false;
        Account[] accounts;
        accounts = AccountManager.get(appContext).getAccountsByType("com.xiaomi");
        if (accounts.length == 0) {
            this.systemAccountName = "";
        } else {
            this.systemAccountName = accounts[0].name;
        }
        if (!TextUtils.equals(this.systemAccountName, this.accountName)) {
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * Checks the account before asking for a token, so a switched user fails at once with
     * AccountChangedException and no token request is made.
     */
    public void ensureLogin(Activity activity) throws AuthException {
        if (isAccountChanged()) {
            throw new AccountChangedException();
        }
        fetchAuthToken(activity);
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Invalidating the current token first makes AccountManager issue a fresh one instead of
     * returning its cached value. The step is skipped when no token has been fetched yet.
     */
    public void refreshAuthToken(Activity activity) throws AuthException {
        if (isAccountChanged()) {
            throw new AccountChangedException();
        }
        if (!TextUtils.isEmpty(this.authToken)) {
            AccountManager am = AccountManager.get(appContext);
            am.invalidateAuthToken("com.xiaomi", this.authToken);
        }
        fetchAuthToken(activity);
    }

    /**
     * Synchronized with fetchAuthToken, so a reader waits for a fetch in progress and then sees
     * either the new tokens or empty strings.
     */
    public synchronized String getServiceToken() {
        return serviceToken;
    }

    public synchronized String getSecurityToken() {
        return securityToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }
}
