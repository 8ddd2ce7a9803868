/*
 * Receives message codes from the menu's worker threads and forwards each one to a static
 * MenuDialogActivity method. The work runs on the thread whose looper this handler was created on.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

import android.os.Handler;
import android.os.Message;

final class MenuHandler extends Handler {

	final MenuDialogActivity activity;

	MenuHandler(MenuDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		// Unlisted codes are ignored. Codes 30000 and 60000 both call setMenuItemState with true
		// and differ only in the item name passed.
		switch (msg.what) {
		case 30000:
			MenuDialogActivity.setMenuItemState(activity, true, "phone");
			break;
		case 10000:
			MenuDialogActivity.closeMenu(activity);
			break;
		case 40000:
			MenuDialogActivity.showLoginPrompt(activity);
			break;
		case 20000:
			MenuDialogActivity.loadBbsMenu(activity);
			break;
		case 70000:
			MenuDialogActivity.showRequestError(activity);
			break;
		case 60000:
			MenuDialogActivity.setMenuItemState(activity, true, "strategy");
			break;
		case 50000:
			MenuDialogActivity.showPendingAction(activity);
			break;
		}
	}
}
