/*
 * Worker thread that runs a ProtocolRequest for the activity's dataKey and stores the result code
 * in activity.mode. On a non-zero code it posts error and strategy messages to the activity
 * handler.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequest;

final class RequestThread extends Thread {

    final MenuDialogActivity activity;

    RequestThread(MenuDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            ProtocolRequest request =
                    new ProtocolRequest(this.activity.activityContext,
                            this.activity.dataKey);
            this.activity.mode = request.execute();
            // A non-zero code sends 70000 every time, and sends 60000 only when the strategy for
            // dataKey is not yet enabled, after which that strategy is stored as false.
            // getInstance comes before the static isStrategyEnabled check because the first
            // getInstance call loads the list that check reads.
            if (this.activity.mode != 0) {
                // 70000: show request error
                this.activity.handler
                        .sendEmptyMessage(70000);
                StrategyStore instance =
                        StrategyStore
                                .getInstance(this.activity.activityContext);
                if (!StrategyStore.isStrategyEnabled(this.activity.dataKey)) {

                    // 60000: mark the strategy menu item
                    this.activity.handler
                            .sendEmptyMessage(60000);
                    instance.setStrategy(this.activity.dataKey, false);
                }
            } else {
                // On a zero code the strategy for dataKey is also stored as false, with no message
                // sent.
                StrategyStore instance =
                        StrategyStore
                                .getInstance(this.activity.activityContext);
                instance.setStrategy(this.activity.dataKey, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
