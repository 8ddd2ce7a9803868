/*
 * Reads device, SIM and network identifiers from Android system services, each getter on its own.
 * A getter looks up the service, returns null if the service is absent, and turns a
 * SecurityException from a missing permission into null. No other exception is caught. isReady
 * alone reads no identifier; it delegates to the payment library's network check.
 */
package cn.com.evteria.basetool.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.payment.data.PaymentUtils;

/**
 * Device and SIM identifiers. Each getter gives null when the service is missing (e.g. no
 * telephony on a TV box) or the app may not read the value (SecurityException).
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    private static TelephonyManager telephony(Context context) {
        // getSystemService returns null for a service the device lacks, and each getter checks for
        // that before use.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // getDeviceId may itself return null when no identifier is available, and that null is
            // passed on.
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // The subscriber id comes from the SIM, so with no SIM in place this can be null too.
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getSimSerialNumber(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null ? null : tm.getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Name of the carrier that issued the SIM.
     */
    public static String getCarrierInfo(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null ? null : tm.getSimOperatorName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Name of the mobile network the device (the mobile station) is registered on.
     */
    public static String getMsName(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null ? null : tm.getNetworkOperatorName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getWifiMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Both the service and its connection info can be missing, and either gives null.
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        try {
            // Read from the secure settings table through the content resolver; no system service
            // lookup is needed.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Whether the device can take part in a server exchange now, i.e. a network connection is up.
     */
    public static boolean isReady(Context context) {
        // Delegates to PaymentUtils.isNetworkAvailable; BaseUtils.isUpgradeAllowed gives the same
        // answer.
        return PaymentUtils.isNetworkAvailable(context);
    }
}
