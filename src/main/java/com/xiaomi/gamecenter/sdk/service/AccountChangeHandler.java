/*
 * Clears the SDK's cached login data when the first system account of the SDK's account type no
 * longer matches the name saved under "last_login". hasAccountChanged makes the comparison and run
 * does the clearing, swallowing any failure.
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

public final class AccountChangeHandler extends ServiceTask {
	public AccountChangeHandler(Intent intent, Context context) {
		super(intent, context);
	}

	private static boolean hasAccountChanged(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType(
				AccountConstants.ACCOUNT_TYPE);
		String cacheAccount = PreferenceStore.getInstance()
				.getString("last_login", null);
		// A missing cached name or an empty account list both count as unchanged. Only a different
		// name at index 0 triggers clearing.
		if (cacheAccount != null && accounts.length != 0) {
			try {
				if (!accounts[0].name.equals(cacheAccount))
					return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	public void run() {
		if (hasAccountChanged(context)) {
			try {
				LocalSession.clear();
				AccountCache.getInstance().clear();
				PreferenceStore store = PreferenceStore.getInstance();
				store.remove("custominfo");
				PreferenceStore.getInstance()
						.save();
			} catch (Exception e) {
				// 清理SDK缓存的账户数据失败
			}
		}
	}
}
