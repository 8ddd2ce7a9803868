package com.xiaomi.payment.data;

import com.xiaomi.gamecenter.sdk.service.SystemInfo;

/**
 * Switches for installing a downloaded upgrade without asking the user (ConnectChangeCheckUpgrade).
 * Both must be true for the silent install to be tried.
 */
public final class PaymentConfig {
    /**
     * The silent update path is switched on; whether it can work is silentUpdateAllowed.
     */
    public static boolean silentUpdateEnabled = true;
    /**
     * This app holds INSTALL_PACKAGES (a system app), as SystemInfo.initialize found at start-up.
     */
    public static boolean silentUpdateAllowed = SystemInfo.canInstallPackages;
}
