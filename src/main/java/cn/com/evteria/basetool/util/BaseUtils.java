/*
 * isUpgradeAllowed gives exactly what DeviceUtils.isReady gives, the payment library's network
 * check, so both gates change together.
 */
package cn.com.evteria.basetool.util;

import android.content.Context;

import cn.com.evteria.basetool.utils.DeviceUtils;

public final class BaseUtils {

    private BaseUtils() {
    }

    /**
     * An upgrade check asks the server for the latest version, so it may run only while a network
     * connection is up. UpgradeChecker refuses the login when it may not.
     */
    public static boolean isUpgradeAllowed(Context context) {
        return DeviceUtils.isReady(context);
    }
}
