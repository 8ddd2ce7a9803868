package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.e.EventLogger;

/**
 * Confirm button of the upgrade prompt. It logs "1" and sends 50000 so the handler starts
 * installing the downloaded apk.
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final ViewUpgrade viewUpgrade;

    UpdateConfirmListener(ViewUpgrade viewUpgrade) {
        this.viewUpgrade = viewUpgrade;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventLogger.reportWithDefaults("update", "1", -1, null, -1L, this.viewUpgrade.appEntry);
        this.viewUpgrade.upgradeHandler.sendEmptyMessage(50000);
    }
}
