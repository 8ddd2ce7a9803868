/*
 * Negative button of the upgrade prompt. It logs an update event with "0", then closes the upgrade
 * flow: as failure -18003 when the upgrade is forced, otherwise as cancellation -12. It then
 * finishes the screen through finishSafely, the same ending InstallWaitThread uses after its wait.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.e.EventLogger;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final ViewUpgrade viewUpgrade;

    UpdateCancelListener(ViewUpgrade viewUpgrade) {
        this.viewUpgrade = viewUpgrade;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventLogger.reportWithDefaults("update", "0", -1, null, -1L, this.viewUpgrade.appEntry);
        if (this.viewUpgrade.forceUpgrade) {
            ViewUpgrade.reportInstallFailed(this.viewUpgrade, ActionResult.ACTION_FAIL, -18003);
        } else {
            ViewUpgrade.reportUpgradeCancelled(this.viewUpgrade, ActionResult.ACTION_CANCEL, -12);
        }
        MiActivity.finishSafely(this.viewUpgrade);
    }
}
