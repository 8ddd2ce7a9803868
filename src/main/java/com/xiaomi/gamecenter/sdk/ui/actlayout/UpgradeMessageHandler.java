/*
 * Handler for the upgrade flow. Threads and dialog listeners post numeric codes, and each code
 * maps to one ViewUpgrade step. For example, 10000 shows the dialog, 50000 starts the upgrade
 * after the confirm button, 60000 installs the file whose path is in msg.obj, and 70000 reports a
 * cancellation and finishes.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

import java.io.File;

final class UpgradeMessageHandler extends Handler {
    final ViewUpgrade viewUpgrade;

    UpgradeMessageHandler(ViewUpgrade viewUpgrade) {
        this.viewUpgrade = viewUpgrade;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                ViewUpgrade.showUpgradeDialog(this.viewUpgrade);
                return;
            case 20000:
                ViewUpgrade.cancelUpgrade(this.viewUpgrade);
                return;
            case 30000:
                ViewUpgrade.reportDownloadFailed(this.viewUpgrade, ActionResult.ACTION_FAIL, -18003);
                MiActivity.finishSafely(this.viewUpgrade);
                return;
            case 40000:
                // msg.obj must be an Integer here, and a String path for 60000, or the cast
                // throws.
                ViewUpgrade.updateProgress(this.viewUpgrade, ((Integer) msg.obj).intValue());
                return;
            case 50000:
                ViewUpgrade.startUpgrade(this.viewUpgrade);
                return;
            case 60000:
                ViewUpgrade.startInstall(this.viewUpgrade, new File((String) msg.obj));
                return;
            case 70000:
                ViewUpgrade.reportAndFinish(this.viewUpgrade, ActionResult.ACTION_CANCEL, -12);
                return;
            case 80000:
                ViewUpgrade.startUpgradeCheck(this.viewUpgrade);
                return;
            case 90000:
                ViewUpgrade.installFromIntent(this.viewUpgrade);
                return;
            default:
                return;
        }
    }
}
