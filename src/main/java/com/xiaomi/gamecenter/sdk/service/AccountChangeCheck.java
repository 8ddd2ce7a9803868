/*
 * Clears cached login state when the first account of AccountConstants.ACCOUNT_TYPE on the device
 * no longer matches the name stored under "last_login". The run method is the entry point. It asks
 * hasAccountChanged first and only on a mismatch wipes LocalSession, the AccountCache singleton
 * and the "custominfo" preference.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import cn.com.evteria.basetool.PreferenceStore;

import com.xiaomi.gamecenter.sdk.AccountCache;
import com.xiaomi.gamecenter.sdk.account.utils.AccountConstants;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;

public final class AccountChangeCheck extends ServiceTask {

    public AccountChangeCheck(Intent intent, Context context) {
        super(intent, context);
    }

    private static boolean hasAccountChanged(Context context) {
        boolean changed = false;
        Account[] accounts = AccountManager.get(context).getAccountsByType(
                AccountConstants.ACCOUNT_TYPE);
        String lastLogin = PreferenceStore.getInstance().getString("last_login", null);
        // 最近登录帐号缓存数据为空或者已登录帐号为空时，不清除缓存
        if (lastLogin == null || accounts.length == 0) {
            return false;
        }
        try {
            // Only accounts[0] is compared, so with several accounts of this type the result
            // depends on the first one alone.
            if (!accounts[0].name.equals(lastLogin)) {
                changed = true;
            }
        } catch (Exception e) {
        }
        return changed;
    }

    @Override
    public void run() {
        if (!hasAccountChanged(context)) {
            return;
        }
        try {
            LocalSession.clear();
            AccountCache.getInstance().clear();
            PreferenceStore.getInstance().remove("custominfo");
            // The removal is only written out by save, so skipping it would leave "custominfo"
            // back after a restart.
            PreferenceStore.getInstance().save();
        } catch (Exception e) {
        }
    }
}
