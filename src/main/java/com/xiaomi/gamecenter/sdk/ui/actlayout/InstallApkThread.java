/*
 * Background step that turns the upgrade method into a handler message. An apk upgrade posts 60000
 * with filePath so UpgradeMessageHandler starts the install. Any other method posts 70000, which
 * reports a cancellation and finishes.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.service.UpgradeInfo.UpgradeMethod;

final class InstallApkThread extends Thread {
    final ViewUpgrade viewUpgrade;

    InstallApkThread(ViewUpgrade viewUpgrade) {
        this.viewUpgrade = viewUpgrade;
    }

    @Override
    public final void run() {
        try {
            if (this.viewUpgrade.upgradeMethod == UpgradeMethod.apk) {
                this.viewUpgrade.upgradeHandler.sendMessage(this.viewUpgrade.upgradeHandler.obtainMessage(60000, this.viewUpgrade.filePath));
            } else {
                this.viewUpgrade.upgradeHandler.sendEmptyMessage(70000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
