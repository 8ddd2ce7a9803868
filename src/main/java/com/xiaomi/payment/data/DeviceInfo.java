/*
 * Gathers build, network, screen and app facts into static fields when loadDeviceInfo runs, so
 * other code, such as request building, can read them without a Context. Until then the fields
 * hold null, zero or their initializers, and only another loadDeviceInfo call refreshes them. The
 * MAC address is looked up from three sources in turn and hashed into macHash. sessionId is
 * cleared both on load and by resetSessionId.
 */
package com.xiaomi.payment.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Locale;

public final class DeviceInfo {

	public static String deviceCode;

	public static String macHash;
	public static String macAddress;
	public static String androidId;

	public static String romType;
	public static String romVersion;
	public static String androidVersion;
	public static int sdkVersion;

	public static String model;
	public static String manufacturer;
	public static String device;
	public static String product;
	public static String brand;
	public static String buildType;

	/**
	 * 屏幕宽度
	 */
	public static int screenWidth;
	/**
	 * 屏幕高度
	 */
	public static int screenHeight;
	/**
	 * 屏幕分辨率
	 */
	public static String screenResolution;
	/**
	 * 屏幕像素密度
	 */
	public static int screenDensityDpi;
	/**
	 * 逻辑密度
	 */
	public static float screenDensity;
	/**
	 * 屏幕声明的尺寸
	 */
	public static int screenLayout;
    public static int appVersionCode;
	/**
	 * 当前运行程序的名字
	 */
	public static String packageName;
    /**
     * 当前运营程序的版本名
     */
    public static String versionName;
	/**
	 * 是否是系统程序，通过宿主程序判断
	 */
	public static boolean isSystemApp;
	/**
	 * 设备平台（mibox 或 mitv）
	 */
	public static String platform;
	/**
	 * 是否预装了小米云服务
	 */
	public static boolean hasMiuiCloudService;
    public static String miuiVersion;

	/**
	 * 将这次会话相关的信息清空
	 */
	public static void resetSessionId() {
		MiGameSDKApplication.getInstance();
		sessionId = "";
	}

	/**
	 * Returns 0 when the package cannot be found, so 0 means the version is unknown.
	 */
	private static int getVersionCode(Context context) {
        int code = 0;
        try {

            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);
            code = pi.versionCode;

        } catch (NameNotFoundException e) {

        }

        return code;
    }
	
	/**
	 * 读取设备、网络、屏幕及应用相关信息
	 */
	public static void loadDeviceInfo() {
		// Requires the application singleton to exist already, because every Context lookup below
		// goes through it.
		final Context context = MiGameSDKApplication.getInstance();

		model = Build.MODEL;
		device = Build.DEVICE;
		product = Build.PRODUCT;
		manufacturer = Build.MANUFACTURER;
		brand = Build.BRAND;
		buildType = Build.TYPE;
		romVersion = Build.VERSION.INCREMENTAL;
		androidVersion = Build.VERSION.RELEASE;
		sdkVersion = Build.VERSION.SDK_INT;

		romType = "MIUITV";
		
		hasMiuiCloudService = checkMiuiCloudService(context);

		// FLAG_SYSTEM on this app's own ApplicationInfo marks it as installed in the system image.
		isSystemApp = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) > 0;
		
		// Recomputed only while either value is still null, so a reload keeps the earlier result.
		// A device matching no prefix keeps the defaults 204 and mibox.
		if (deviceCode == null || platform == null) {
			deviceCode = "204";
			platform = "mibox";
			
			if (Build.DEVICE.startsWith("augustrush")) {
				deviceCode = "204";
				platform = "mibox";
			} else if (Build.DEVICE.startsWith("casablanca")) {
				deviceCode = "205";
				platform = "mibox";
			} else if (Build.DEVICE.startsWith("braveheart")) {
				deviceCode = "601";
				platform = "mitv";
			} else if (Build.DEVICE.startsWith("dredd")) {
				deviceCode = "206";
				platform = "mibox";
			} else if (Build.DEVICE.startsWith("entrapment_xp")) {
				deviceCode = "603";
				platform = "mitv";
			} else if (Build.DEVICE.startsWith("entrapment")) {
				deviceCode = "602";
				platform = "mitv";
			} else if (Build.DEVICE.startsWith("forrestgump")) {
				deviceCode = "207";
				platform = "mibox";
			}
		}

        miuiVersion = "";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				macAddress = wifiInfo.getMacAddress();
			}
		}

		// Falls back first to the eth0 interface, then to the ubootenv.var.ethaddr system
		// property.
		if (TextUtils.isEmpty(macAddress)) {
			macAddress = getEthernetMac();
			if (TextUtils.isEmpty(macAddress)) {
                macAddress = DeviceInfoUtil.getSystemProperty("ubootenv.var.ethaddr");
			}
		}
		
		// macHash is empty rather than null when no source gave a MAC.
		if (!TextUtils.isEmpty(macAddress)) {
			macHash = DeviceInfoUtil.md5(macAddress);
		} else {
			macHash = "";
		}

		androidId = Secure.getString(context.getContentResolver(),
				Secure.ANDROID_ID);
		
		/**
		 * 读取屏幕相关属性
		 */
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = winManager.getDefaultDisplay();
		display.getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		// Height comes first. A display reporting heightPixels 1080 and widthPixels 1920 gives
		// "1080*1920".
		screenResolution = screenHeight + "*" + screenWidth;
		screenDensityDpi = dm.densityDpi;
		screenDensity = dm.density;
		
		Log.v("Client", "acquireScreenAttr, DISPLAY_HEIGHT = " + screenHeight + ", DISPLAY_WIDTH = " + screenWidth + ", DISPLAY_RESOLUTION = " + screenResolution + ", DISPLAY_DENSITY = " + screenDensityDpi + ", DENSITY = " + screenDensity);
		
		screenLayout = context.getResources().getConfiguration().screenLayout;
		// Masking keeps only the screen-size class bits of the configuration's screenLayout.
		screenLayout = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK; 
		
		packageName = context.getPackageName();
        // versionName is the constant "1.0" rather than a value read from the package, while
        // appVersionCode does come from the package.
        versionName = "1.0";
		sessionId = "";

        appVersionCode = getVersionCode(context);
	}
	
	private static boolean checkMiuiCloudService(Context context) {
		final String tag = "com.miui.cloudservice";
		boolean installed = false;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo packageInfo = manager.getPackageInfo(tag, 0);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				installed = true;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return installed;
	}
	
	/**
	 * 获取语言
	 */
	public static String getLanguage() {
		// Read on each call, so a locale change shows up without reloading.
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 获取国家
	 */
	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static boolean isHoneycombOrLater() {
		// sdkVersion is 0 before loadDeviceInfo runs, so this returns false until then.
		return sdkVersion >= 11;
	}

    public static String sessionId;
	
	private static String getEthernetMac() {
		StringBuilder sb = new StringBuilder(6 * 4);
		try {
            // With no eth0 interface or no hardware address, the null access is caught by the
            // Exception handler and an empty string is returned. Otherwise the bytes are joined as
            // hex with no separators.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth0");
            byte[] mac = networkInterface.getHardwareAddress();
			for (int i = 0; i < mac.length; i++) {
                sb.append(DeviceInfoUtil.byteToHex(mac[i]));
            }
		} catch (SocketException e) {
            e.printStackTrace();
		} catch (Exception e) {
            e.printStackTrace();
        }

		return sb.toString();
	}
	
	public static String romName = "MIUI";
    /**
     * Nothing shown here assigns the channel fields, so they stay empty unless other code sets
     * them; ConnectionFactory sends them as they are.
     */
    public static String apkChannel = "";
    public static String romChannel = "";
}
