/*
 * Gathers device and app facts for the SDK: build properties read by reflection, an app-and-device
 * info line, a stable device id, MD5 hex strings, network presence and RSA signature checks.
 * getSystemProperty feeds each summary builder, and each builder joins six build properties with
 * "|". getDeviceInfo, getDeviceId and the key text are cached in static fields for the process
 * lifetime, so later calls ignore a different Context.
 */
package com.xiaomi.gamecenter.sdk.e;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.evteria.basetool.utils.DeviceUtils;
import cn.com.evteria.basetool.utils.EncodeUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

public final class DeviceInfoUtil {
    static String publicKey = null;
    static String deviceInfoCache = null;
    static String deviceInfoWithImeiCache = null;
    /**
     * Set at the end of each getDeviceId call that computes an id, so a null result leaves it null
     * and the next call looks again.
     */
    static String deviceIdCache = null;
    /**
     * Lower-case hex digit for each nibble value 0..15, indexed directly by byteToHex and md5.
     */
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3",
            "4", "5", "6", "7", "8", "9", "a",
            "b", "c", "d", "e", "f"};

    /**
     * Manufacturer comes first and device name last; an unreadable property leaves an empty field
     * between its separators.
     */
    public static String getDeviceSummary() {
        return new StringBuffer()
        .append(getSystemProperty("ro.product.manufacturer")).append("|")
        .append(getSystemProperty("ro.product.model")).append("|")
        .append(getSystemProperty("ro.build.version.release")).append("|")
        .append(getSystemProperty("ro.build.display.id")).append("|")
        .append(getSystemProperty("ro.build.version.sdk")).append("|")
        .append(getSystemProperty("ro.product.device")).toString();
    }

    public static String byteToHex(byte b) {
        // Signed bytes are shifted into 0..255 first, so -1 becomes 255, which splits into 15 and
        // 15 and gives "ff".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static String md5(String s) {
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messagedigest.update(s.getBytes());
        byte[] bytes = messagedigest.digest();
        int len = bytes.length;
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf0 before the unsigned shift keeps the index in 0..15 for negative
            // bytes, so 0xA3 gives "a" then "3" and a 16-byte digest becomes 32 hex characters.
            sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 0xf]);
        }
        return sb.toString();
    }


    /**
     * 检查指定的context是否具备网络连接能力
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true whenever an active network entry exists, without checking its connected
        // state; no ConnectivityManager means false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * 用公钥验证签名
     */
    public static boolean verifySignature(byte[] data, String signString) {
        boolean signceResult = false;
        try {
            // Fetched from GameSdkManager once and kept in publicKey; it is default-alphabet
            // Base64 of an X.509-encoded RSA public key.
            if (publicKey == null)
                publicKey = GameSdkManager.getInstance().getString(820805949);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey key = keyFactory.generatePublic(keySpec);
            // The signature uses the URL-safe Base64 alphabet, unlike the key, and is checked as
            // SHA1withRSA over data.
            byte[] signBytes = Base64.decode(signString.getBytes("UTF-8"), Base64.URL_SAFE);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(key);
            signature.update(data);
            signceResult = signature.verify(signBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as malformed Base64, a bad key or a null signString, leaves the
        // result false.
        return signceResult;

    }

    public static String getOperatorName() {
        // Operator id 1 maps to "gitv", 0 to "icntv", and any other id to null.
        final int operatorId = mitv.os.System.getOperatorId();
        if (operatorId == 1) {
            return "gitv";
        } else if (operatorId == 0) {
            return "icntv";
        } else {
            return null;
        }
    }

    public static String getDeviceInfo(Context context) {
        // Built once per process, so the Context of the first call fixes the app label, version
        // and package name for all later calls.
        if (deviceInfoCache == null) {
            StringBuffer deviceInfo = new StringBuffer();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = context.getApplicationInfo();
            android.content.pm.PackageInfo info = null;
            try {
                info = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // If loading or encoding the app label throws, the literal UNKNOWN takes its
                // place.
                deviceInfo.append(EncodeUtils.encode(appInfo.loadLabel(context.getPackageManager())
                        .toString().getBytes()));
            } catch (Exception e) {
                deviceInfo.append("UNKNOWN");
            }
            // Fields are space-separated: label, versionCode, package name, SDK identifier, then
            // the same "|"-joined properties as getDeviceSummary.
            deviceInfo.append(' ');
            deviceInfo.append(info.versionCode);
            deviceInfo.append(' ');
            deviceInfo.append(context.getPackageName());
            deviceInfo.append(' ');
            deviceInfo.append(ProtocolKeys.SDK_IDENTIFIER);
            deviceInfo.append(' ');
            deviceInfo.append(getSystemProperty("ro.product.manufacturer"))
                    .append("|")
                    .append(getSystemProperty("ro.product.model"))
                    .append("|")
                    .append(getSystemProperty("ro.build.version.release"))
                    .append("|")
                    .append(getSystemProperty("ro.build.display.id"))
                    .append("|")
                    .append(getSystemProperty("ro.build.version.sdk"))
                    .append("|").append(getSystemProperty("ro.product.device"));
            deviceInfoCache = deviceInfo.toString();
        }
        return deviceInfoCache;
    }


    public static String getSystemProperty(String key) {
        String value = "";
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; any failure is
            // printed and "" is returned.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A per-device id that stays the same between runs (the local session file is bound to it):
     * the Android id, else the TV framework's device id, else a random id made once and kept in the
     * files dir as "deviceid".
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceIdCache != null)
            return deviceIdCache;
        // Each later source is tried only when the earlier one gave null or empty.
        String id = DeviceUtils.getAndroidId(context);
        if (TextUtils.isEmpty(id))
            id = mitv.os.System.getDeviceID();
        if (TextUtils.isEmpty(id)) {
            File file = new File(context.getFilesDir(), "deviceid");
            try {
                if (file.exists()) {
                    FileInputStream in = new FileInputStream(file);
                    // The file is read with one read call into a buffer of its length; -1 is
                    // clamped to 0, so an empty file yields "" and a new id.
                    byte[] buffer = new byte[(int) file.length()];
                    int len = in.read(buffer);
                    in.close();
                    id = new String(buffer, 0, Math.max(len, 0), "UTF-8").trim();
                }
                if (TextUtils.isEmpty(id)) {
                    // If writing the file throws, the fresh UUID is still returned and cached for
                    // this process.
                    id = UUID.randomUUID().toString();
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(id.getBytes("UTF-8"));
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        deviceIdCache = id;
        return id;
    }

    public static String getPlatformName() {
        // StringBuffer turns a null platform value into the text "null".
        return new StringBuffer().append(mitv.os.System.getPlatform()).toString();
    }

    public static String getDeviceInfoWithImei(Context context) {
        // Uses the same six properties as getDeviceSummary, then a trailing "|" and the telephony
        // device id, or an empty field when there is none.
        StringBuffer deviceInfo = new StringBuffer()
        .append(getSystemProperty("ro.product.manufacturer")).append("|")
        .append(getSystemProperty("ro.product.model")).append("|")
        .append(getSystemProperty("ro.build.version.release")).append("|")
        .append(getSystemProperty("ro.build.display.id")).append("|")
        .append(getSystemProperty("ro.build.version.sdk")).append("|")
        .append(getSystemProperty("ro.product.device")).append("|");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        deviceInfo.append(TextUtils.isEmpty(imei) ? "" : telephonyManager.getDeviceId());
        return deviceInfo.toString();
    }
}
