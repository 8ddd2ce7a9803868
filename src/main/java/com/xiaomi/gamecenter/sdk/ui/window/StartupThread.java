/*
 * Worker thread run when the menu starts. It records the intent's "from" extra and the activity's
 * data key, then picks which handler messages to send from those values and the login state.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

import com.xiaomi.gamecenter.sdk.account.AccountConstants;

final class StartupThread extends Thread {

    final MenuDialogActivity activity;

    StartupThread(MenuDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            this.activity.pendingAction = this.activity.getIntent()
                    .getStringExtra("from");
            this.activity.dataKey = MenuDialogActivity
                    .getDataKey(this.activity);
            // 20000: load menu items, 50000: run pending action, 40000: login prompt
            if (this.activity.pendingAction != null) {
                // A non-null "from" skips both login checks. 20000 and 50000 go to the same
                // handler from this one thread, so they are handled in that order.
                this.activity.handler
                        .sendEmptyMessage(20000);
                this.activity.handler
                        .sendEmptyMessage(50000);
            } else if (this.activity.isLoginExpired()) {
                // An expired login is checked before AccountConstants.loggedIn, so it gets the
                // login prompt 40000 even when that flag is true.
                this.activity.handler
                        .sendEmptyMessage(40000);
            } else if (AccountConstants.loggedIn) {
                this.activity.handler
                        .sendEmptyMessage(20000);
                this.activity.handler
                        .sendEmptyMessage(50000);
            } else {
                // A login that is neither expired nor marked logged in also ends at 40000.
                this.activity.handler
                        .sendEmptyMessage(40000);
            }

        } catch (Exception e) {
            // Any exception is printed and no message is sent.
            e.printStackTrace();
        }
    }
}
