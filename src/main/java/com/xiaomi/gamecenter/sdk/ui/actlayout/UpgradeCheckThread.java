/*
 * Decides on a background thread whether a downloaded upgrade can be offered. It loads the stored
 * UpgradeInfo and copies its fields onto ViewUpgrade. It posts 10000 to show the upgrade dialog
 * only when the method is apk, the file exists, its length and MD5 match the record, and
 * isUpgradeAvailable accepts it. Every other path, including any exception, posts 70000 to end the
 * flow as cancelled.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import cn.com.evteria.basetool.utils.EncodeUtils;

import com.xiaomi.gamecenter.sdk.service.UpgradeInfo;
import com.xiaomi.gamecenter.sdk.service.UpgradeInfo.UpgradeMethod;
import com.xiaomi.gamecenter.sdk.e.FileHasher;

import java.io.File;

final class UpgradeCheckThread extends Thread {
    final ViewUpgrade viewUpgrade;

    UpgradeCheckThread(ViewUpgrade viewUpgrade) {
        this.viewUpgrade = viewUpgrade;
    }

    @Override
    public final void run() {
        try {
            UpgradeInfo upgradeInfo = UpgradeInfo.load(this.viewUpgrade.context);
            if (upgradeInfo == null) {
                this.viewUpgrade.upgradeHandler.sendEmptyMessage(70000);
                return;
            }
            this.viewUpgrade.filePath = upgradeInfo.getFilePath();
            this.viewUpgrade.fileSize = upgradeInfo.getFileSize();
            this.viewUpgrade.versionName = upgradeInfo.getVersion();
            // The decoded bytes become text using the platform default charset.
            this.viewUpgrade.upgradeMessage = new String(EncodeUtils.decode(upgradeInfo.getMessage()));
            this.viewUpgrade.forceUpgrade = upgradeInfo.getMustUpgrade();
            this.viewUpgrade.upgradeMethod = upgradeInfo.getUpgradeMethod();
            this.viewUpgrade.md5 = upgradeInfo.getMd5();
            if (this.viewUpgrade.upgradeMethod != UpgradeMethod.apk) {
                this.viewUpgrade.upgradeHandler.sendEmptyMessage(70000);
                return;
            }
            File file = new File(this.viewUpgrade.filePath);
            if (file.exists()) {
                // A size or MD5 mismatch deletes both the file and the stored UpgradeInfo, so the
                // next check finds no info and posts 70000.
                if (!(file.length() == this.viewUpgrade.fileSize && this.viewUpgrade.md5.equals(FileHasher.computeMd5(file)))) {
                    file.delete();
                    UpgradeInfo.delete(this.viewUpgrade.context);
                    this.viewUpgrade.upgradeHandler.sendEmptyMessage(70000);
                    return;
                } else if (this.viewUpgrade.isUpgradeAvailable(file.toString())) {
                    this.viewUpgrade.upgradeHandler.sendEmptyMessage(10000);
                    return;
                } else {
                    // A verified file that isUpgradeAvailable rejects is removed the same way.
                    file.delete();
                    UpgradeInfo.delete(this.viewUpgrade.context);
                    this.viewUpgrade.upgradeHandler.sendEmptyMessage(70000);
                    return;
                }
            }
            // Reached when the apk file is missing; the stored UpgradeInfo is kept.
            this.viewUpgrade.upgradeHandler.sendEmptyMessage(70000);
        } catch (Exception e) {
            e.printStackTrace();
            this.viewUpgrade.upgradeHandler.sendEmptyMessage(70000);
        }
    }
}
