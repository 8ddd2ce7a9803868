/*
 * Holds account-related URLs, intent extras and registration keys as static strings, all filled
 * once by the static initializer when the class is first used. Host, base-URL and carrier values
 * come from GameSdkManager string lookups by numeric id. Endpoint URLs are then built by appending
 * paths to those bases, so the base lookups must run first.
 */
package com.xiaomi.gamecenter.sdk.account.utils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;

public final class AccountConstants {

    /**
     * The platform account type every account lookup uses.
     */
    public static final String ACCOUNT_TYPE = "com.xiaomi";

    /**
     * These fields are public and non-final, so any code can reassign them, but a URL already
     * built in the static block keeps the base value it had at initialization.
     */
    public static String hostUrl;
    public static String hostUrlSecondary;
    public static String passportBaseUrl;
    public static String apiBaseUrl;
    public static String chinaMobileKey;
    public static String chinaUnicomKey;
    public static String chinaTelecomKey;
    public static String serviceLoginAuthUrl;
    public static String serviceLoginUrl;

    public static String activatingUrl;
    public static String userFullUrl;
    public static String userIdUrl;
    public static String sendActivateMessageUrl;
    public static String forgetPasswordUrl;

    public static String extraServiceUrlKey;
    public static String extraUsernameKey;
    public static String extraAccountKey;
    public static String extraResetCountKey;
    public static String extraUpdateTypeKey;
    public static String accountsPreChangedAction;
    public static String regSmsKey;
    public static String regEmailKey;
    public static String regTypeKey;
    public static String regEmailLabel;
    public static String regPhoneLabel;

    static {
        // GameSdkManager must already be usable when this class first loads, because every lookup
        // below runs during class initialization.
        GameSdkManager manager = GameSdkManager.getInstance();
        hostUrl = manager.getString(-1722660881);
        hostUrlSecondary = manager.getString(1091441164);

        passportBaseUrl = manager.getString(-151400077);
        apiBaseUrl = manager.getString(201751590);
        chinaMobileKey = manager.getString(1091172275);
        chinaUnicomKey = manager.getString(1091172283);
        chinaTelecomKey = manager.getString(1091172282);

        // Each URL is concatenated once at initialization; if a base lookup returned null, Java
        // concatenation would give a string starting with "null".
        serviceLoginAuthUrl = passportBaseUrl + "/serviceLoginAuth";
        serviceLoginUrl = passportBaseUrl + "/serviceLogin";

        // This is a format template; its %s has to be filled with String.format before the URL is
        // used.
        activatingUrl = apiBaseUrl + "/activate/dev/%s/activating";
        userFullUrl = apiBaseUrl + "/user/full";
        userIdUrl = apiBaseUrl + "/user@id";
        sendActivateMessageUrl = apiBaseUrl + "/sendActivateMessage";
        forgetPasswordUrl = passportBaseUrl + "/forgetPassword";
        // From here on the values are fixed literals, not lookups.
        extraServiceUrlKey = "extra_service_url";
        extraUsernameKey = "extra_username";
        extraAccountKey = "extra_account";
        extraResetCountKey = "extra_reset_count";
        extraUpdateTypeKey = "extra_update_type";
        accountsPreChangedAction = "android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED";
        regSmsKey = "reg_sms";
        regEmailKey = "reg_email";
        regTypeKey = "reg_type";
        regEmailLabel = "reg_email";
        regPhoneLabel = "reg_phone";
    }

}
