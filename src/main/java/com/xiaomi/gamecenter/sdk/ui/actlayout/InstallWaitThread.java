/*
 * Starts installing the downloaded file, then blocks up to 60 s on a fresh waitLock. After that,
 * it ends the upgrade flow as failed if the upgrade is forced, or as cancelled otherwise. If the
 * install call throws, 70000 is sent instead and nothing waits.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

import java.io.File;

final class InstallWaitThread extends Thread {
    final File file;
    final ViewUpgrade viewUpgrade;

    InstallWaitThread(ViewUpgrade viewUpgrade, File file) {
        this.viewUpgrade = viewUpgrade;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            ViewUpgrade.installApk(this.viewUpgrade, this.file);
        } catch (Exception e) {
            e.printStackTrace();
            this.viewUpgrade.upgradeHandler.sendEmptyMessage(70000);
            return;
        }
        this.viewUpgrade.waitLock = new Object();
        try {
            synchronized (this.viewUpgrade.waitLock) {
                // wait(60000) returns after 60 s, or earlier if another thread notifies this same
                // object. An interrupt is only logged.
                this.viewUpgrade.waitLock.wait(60000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.viewUpgrade.waitLock = null;
        if (this.viewUpgrade.forceUpgrade) {
            ViewUpgrade.reportInstallFailed(this.viewUpgrade, ActionResult.ACTION_FAIL, -18003);
        } else {
            ViewUpgrade.reportUpgradeCancelled(this.viewUpgrade, ActionResult.ACTION_CANCEL, -12);
        }
        MiActivity.finishSafely(this.viewUpgrade);
    }
}
