/*
 * Copies each broadcast into an explicit intent for GlobalService, so the service sees the same
 * action and extras the receiver got.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Declared in the manifest for the connectivity and account-change broadcasts. It hands each
 * intent, action and extras unchanged, on to GlobalService, which picks the task.
 */
public class ServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The copy keeps action and extras; setClass then makes the intent explicit, which
		// startService requires on newer platforms.
		Intent service = new Intent(intent);
		service.setClass(context, GlobalService.class);
		context.startService(service);
	}
}
