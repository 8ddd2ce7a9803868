/*
 * Copies build, device and package facts into static fields when initialize runs. Until then they
 * hold Java defaults (null, 0, false). Each helper asks Context or PackageManager and returns a
 * fallback instead of throwing, so initialize finishes even when a lookup fails. The fields are
 * plain statics with no synchronization, so readers see whatever the last initialize call wrote.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;

public final class SystemInfo {

    public static String buildIncremental;
    public static int sdkVersion;
    public static String miuiCid;
    public static boolean canInstallPackages;
    public static boolean hasMiuiCloud;
    public static int versionCode;
    public static String versionName;
    public static boolean debuggable;

    public static void initialize(Context context) {
        buildIncremental = Build.VERSION.INCREMENTAL;
        sdkVersion = Build.VERSION.SDK_INT;
        miuiCid = DeviceInfoUtil.getSystemProperty("persist.sys.miui.cid");

        canInstallPackages = hasInstallPermission(context);
        hasMiuiCloud = hasMiuiCloudService(context);

        versionCode = readVersionCode(context);
        versionName = readVersionName(context);

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // FLAG_DEBUGGABLE is a single positive bit (value 2), so the masked result is either 0 or
        // 2 and "> 0" is a plain bit test.
        debuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
    }

    private static String readVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when this app's own package can't be found, giving callers an empty string
        // rather than null.
        return "";
    }

    private static int readVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // Same lookup as readVersionName. A failed lookup yields 0, which callers can't tell apart
        // from a real versionCode of 0.
        return 0;
    }

    private static boolean hasInstallPermission(Context context) {
        boolean hasPermission = true;
        try {
            // This call throws SecurityException when neither the caller nor this process holds
            // the permission. Returning normally means it is granted, which is why the flag starts
            // as true.
            context.enforceCallingOrSelfPermission("android.permission.INSTALL_PACKAGES", null);
        } catch (SecurityException e) {
            hasPermission = false;
        }
        return hasPermission;
    }

    private static boolean hasMiuiCloudService(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.miui.cloudservice", 0);
            // The package counts only when it is flagged as a system app, so a user-installed copy
            // with the same package name still yields false.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
