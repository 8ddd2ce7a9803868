/*
 * Reads the app entry from the hosting activity's intent at click time and runs the login on a new
 * thread, so each click starts its own login attempt.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.account.AccountLogin;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Runs the login for the app entry the screen was started with (the "app" extra, as for every
 * other screen). Without one, AccountLogin answers -102 and no login page opens.
 */
final class LoginClickListener implements View.OnClickListener {

	final Activity activity;

	LoginClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Read on every click, so an intent replaced with setIntent is picked up.
		final MiAppEntry appEntry = activity.getIntent().getParcelableExtra("app");
		// AccountLogin.login blocks until the login page answers, so it must not run on the UI
		// thread that page needs.
		new Thread() {
			@Override
			public void run() {
				AccountLogin.login(activity, appEntry, true, false);
			}
		}.start();
	}
}
