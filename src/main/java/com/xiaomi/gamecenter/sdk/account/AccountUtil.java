/*
 * Reads and invalidates auth tokens through the Android AccountManager, always for the first
 * account of one fixed account type. getPassToken makes the request and turns each failure into
 * null. getServiceToken parses its result into a ServiceTokenPair, while invalidateServiceToken
 * passes the result back to invalidateAuthToken.
 */
package com.xiaomi.gamecenter.sdk.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

public final class AccountUtil {

    private AccountManager accountManager;
    private Context context;
    /**
     * Optional; when it is set, token requests use the Activity overload of getAuthToken instead
     * of the notify-on-failure overload.
     */
    private Activity activity;

    public AccountUtil(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.accountManager = AccountManager.get(this.context);
    }

    /**
     * Requests a token for the service with client_action set to 1 and returns the "authtoken"
     * string. It returns null when the future, its result or the token is missing or empty, and
     * when the request is cancelled, fails in the authenticator, fails on I/O or yields the wrong
     * type. getResult blocks until the authenticator answers, so this must not run on the main
     * thread.
     */
    private String getPassToken(AccountManager localAccountManager,
                                String serviceId, Account localAccount) {
        try {
            Bundle localBundle = new Bundle();
            localBundle.putInt("client_action", 1);
            AccountManagerFuture<Bundle> localAccountManagerFuture;
            if (activity == null) {
                // Without an activity, passing true makes AccountManager post a notification
                // instead of prompting when the user must act; the result then carries no token,
                // so null is returned.
                localAccountManagerFuture = localAccountManager.getAuthToken(
                        localAccount, serviceId, localBundle, true, null,
                        null);
            } else {
                Log.i("AccountUtil", "use activity");
                localAccountManagerFuture = localAccountManager.getAuthToken(
                        localAccount, serviceId, localBundle, activity, null,
                        null);
            }
            if (localAccountManagerFuture == null) {
                Log.i("AccountUtil", "getPassToken: Null future.");
                return null;
            }
            if (localAccountManagerFuture.getResult() == null) {
                Log.i("AccountUtil", "getPassToken: Null future result.");
                return null;
            }
            String ext = localAccountManagerFuture.getResult().getString("authtoken");
            if (ext == null || ext.isEmpty()) {
                Log.i("AccountUtil", "getPassToken: No ext token string.");
                return null;
            }
            return ext;
        } catch (OperationCanceledException e) {
            Log.i("AccountUtil", "getPassToken error: ", e);
            return null;
        } catch (AuthenticatorException e) {
            Log.i("AccountUtil", "getPassToken error:", e);
            return null;
        } catch (IOException e) {
            Log.i("AccountUtil", "getPassToken error: ", e);
            return null;
        } catch (ClassCastException e) {
            Log.i("AccountUtil", "getPassToken error: ", e);
        }
        return null;
    }

    public final void invalidateServiceToken(String serviceId) {
        Log.i("AccountUtil", "invalidateServiceToken called");
        Account[] localAccounts = accountManager.getAccountsByType("com.xiaomi");
        // Only a token value can be invalidated, so the service's cached token is read first.
        if (localAccounts.length > 0) {
            this.accountManager.invalidateAuthToken("com.xiaomi", getPassToken(accountManager, serviceId, localAccounts[0]));
        }
    }

    public final ServiceTokenPair getServiceToken(String serviceId) {
        Log.i("AccountUtil", "getServiceToken called: " + serviceId);
        Account[] localAccounts = accountManager.getAccountsByType("com.xiaomi");
        Account account = null;
        if (localAccounts.length > 0) {
            account = localAccounts[0];
        } else {
            Log.i("AccountUtil", "no account");
        }
        // Null comes back both when no account exists and, through ServiceTokenPair.parse, when
        // the token is missing or not in "userId,token" form.
        if (account != null) {
            return ServiceTokenPair.parse(getPassToken(accountManager, serviceId, account));
        }
        Log.i("AccountUtil", "no account,return null token");
        return null;
    }
}
