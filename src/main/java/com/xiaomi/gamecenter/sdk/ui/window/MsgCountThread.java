/*
 * Background thread that works out a custom-message count for MenuDialogActivity. When the count
 * is positive it posts code 30000 to the activity's handler, so the menu change happens on the
 * handler's thread. As a side effect it copies the intent's "from" extra into pendingAction.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

import com.xiaomi.gamecenter.sdk.protocol.CustomMsgRequest;

final class MsgCountThread extends Thread {

    final MenuDialogActivity activity;

    MsgCountThread(MenuDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            int msgCount = 0;
            this.activity.pendingAction = this.activity.getIntent()
                    .getStringExtra("from");
            // When launched from "welcome", the count comes from the intent extra, defaulting to
            // 0, and no CustomMsgRequest is made.
            if (this.activity.pendingAction != null
                    && this.activity.pendingAction.equals("welcome")) {
                msgCount = this.activity.getIntent().getIntExtra(
                        "customMsgCount", 0);
            } else {
                CustomMsgRequest request =
                        new CustomMsgRequest(this.activity, null);
                msgCount = request.getCount();
            }
            // A zero or negative count sends nothing. Any exception, including one from the
            // request, is printed and ends the thread with no message sent.
            if (msgCount > 0) {
                // 30000: mark the new message menu item
                this.activity.handler
                        .sendEmptyMessage(30000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
