/*
 * Base for background jobs; it holds the Intent and Context given at construction for a subclass's
 * run to read.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.content.Context;
import android.content.Intent;

public abstract class ServiceTask implements Runnable {
	protected Intent intent;
	protected Context context;

	public ServiceTask(Intent intent, Context context) {
		this.intent = intent;
		this.context = context;
	}
}
