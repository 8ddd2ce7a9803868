/*
 * Builds the payment server's endpoint URLs once, when the class first loads, and offers two small
 * checks used around requests. Each endpoint is SERVER_URL followed by a path. The first group of
 * paths comes from ProtocolKeys constants and the second from GameSdkManager's string table. The
 * fields are public and not final, but each endpoint is computed from SERVER_URL only at class
 * load, so assigning SERVER_URL later does not change them.
 */
package com.xiaomi.payment.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

public final class PaymentUtils {
    public static String SERVER_URL;
    public static String ENDPOINT_A;
    public static String ENDPOINT_B;
    public static String ENDPOINT_C;
    public static String ENDPOINT_D;
    public static String ENDPOINT_E;
    public static String ENDPOINT_F;
    public static String ENDPOINT_G;
    public static String ENDPOINT_DEVICE_ID;
    public static String ENDPOINT_I;
    /** Request paths of the com.xiaomi.payment.task tasks (string-table ids 1500..1506). */
    public static String ENDPOINT_CREATE_PROCESS;
    public static String ENDPOINT_ORDER_INFO;
    public static String ENDPOINT_GIFTCARD_PAYMENT;
    public static String ENDPOINT_FULL_AUTH_CONFIRM;
    public static String ENDPOINT_PAYTOOL;
    public static String ENDPOINT_ALIPAY_WITHHOLDING;
    public static String ENDPOINT_GIFTCARD_PAY;
    public static String AUTH_TOKEN_TYPE;

    /**
     * Stops at the first null or empty value. For example, ("a", "", "b") returns false after the
     * second element, and a call with no arguments returns true.
     */
    public static boolean areAllNotEmpty(String... values) {
        boolean valid = true;
        for (String s : values) {
            if (TextUtils.isEmpty(s)) {
                valid = false;
                break;
            }
        }
        return valid;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // No active network yields null and counts as unavailable, as does a network that exists
        // but is not connected.
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    static {
        AUTH_TOKEN_TYPE = ProtocolKeys.lookupKey166;
        // SERVER_URL must be assigned before the endpoints below, since each of them is built by
        // concatenating onto it.
        SERVER_URL = ProtocolKeys.lookupKey155;
        ENDPOINT_A = SERVER_URL + ProtocolKeys.lookupKey157;
        ENDPOINT_B = SERVER_URL + ProtocolKeys.lookupKey158;
        ENDPOINT_C = SERVER_URL + ProtocolKeys.lookupKey159;
        ENDPOINT_D = SERVER_URL + ProtocolKeys.lookupKey160;
        ENDPOINT_E = SERVER_URL + ProtocolKeys.lookupKey161;
        ENDPOINT_F = SERVER_URL + ProtocolKeys.lookupKey162;
        ENDPOINT_G = SERVER_URL + ProtocolKeys.lookupKey163;
        ENDPOINT_DEVICE_ID = SERVER_URL + ProtocolKeys.lookupKey164;
        ENDPOINT_I = SERVER_URL + ProtocolKeys.lookupKey165;
        // The GameSdkManager singleton must be obtainable when this class loads, because its
        // strings supply the task request paths.
        GameSdkManager manager = GameSdkManager.getInstance();
        ENDPOINT_CREATE_PROCESS = SERVER_URL + manager.getString(1500);
        ENDPOINT_ORDER_INFO = SERVER_URL + manager.getString(1501);
        ENDPOINT_GIFTCARD_PAYMENT = SERVER_URL + manager.getString(1502);
        ENDPOINT_FULL_AUTH_CONFIRM = SERVER_URL + manager.getString(1503);
        ENDPOINT_PAYTOOL = SERVER_URL + manager.getString(1504);
        ENDPOINT_ALIPAY_WITHHOLDING = SERVER_URL + manager.getString(1505);
        ENDPOINT_GIFTCARD_PAY = SERVER_URL + manager.getString(1506);
    }
}
