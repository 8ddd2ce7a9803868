/*
 * Maps each incoming intent action to one ServiceTask and posts it to WorkerRegistry under the
 * name "GlobalService"; an unknown action starts nothing.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.e.WorkerRegistry;

/**
 * Runs the background ServiceTasks, chosen by the intent's action: the open-app report (sent by
 * openAppReport with the extra "appInfo"), the upgrade check on a connectivity change and the
 * account-change cleanup. ServiceReceiver hands the broadcasts on to it. The tasks run one after
 * another on a worker thread, never on the main thread.
 */
public class GlobalService extends Service {
	public static final String ACTION_REPORT = "com.xiaomi.gamecenter.sdk.report";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ServiceTask task = null;
		// The intent is used without a null check; with START_NOT_STICKY the system does not
		// restart the service with a null intent after killing it.
		String action = intent.getAction();
		if (ACTION_REPORT.equals(action)) {
			task = new TvOpenReportTask(intent, this);
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			task = new ConnectChangeCheckUpgrade(intent, this);
		} else if (AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION.equals(action)) {
			task = new AccountChangeHandler(intent, this);
		}
		if (task != null)
			WorkerRegistry.post("GlobalService", task, 3);
		// If the process dies, pending commands are not redelivered; the next broadcast or report
		// starts the service again.
		return START_NOT_STICKY;
	}
}
