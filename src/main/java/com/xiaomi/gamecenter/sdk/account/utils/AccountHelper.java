/*
 * Fetches a user's profile from the account cloud service and parses it into UserInfo, gets a pass
 * token from the Android AccountManager, and starts an asynchronous login. Static initialization
 * registers the three carrier keys from AccountConstants with the carrier selector. It also picks
 * the preview or regular safe server by checking for a marker file, and fetchUserInfo builds its
 * request URL from that choice.
 */
package com.xiaomi.gamecenter.sdk.account.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.account.cloud.CloudClient;
import com.xiaomi.gamecenter.sdk.account.cloud.CloudResult;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.net.ExtendedAuthToken;
import miui.net.exception.CipherException;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class AccountHelper {

    // A boxed zero is compared with equals, so a response code counts as success only when it is
    // an Integer 0 (a Long or the string "0" fails). It also serves as the default flags value
    // below.
    private static final Integer successCode = 0;

    private static final Map requestCache = new HashMap();
    private static final CarrierSelector carrierSelector = new CarrierSelector(
            CarrierSelector.CARRIER.CHINA_MOBILE);
    public static final String serverUrl;
    public static final boolean usePreview;
    public static final String safeUrl;
    public static final String userInfoUrlFormat;

    static {
        // Reading AccountConstants here runs that class's static initializer first, so the carrier
        // keys are already loaded.
        carrierSelector.put(CarrierSelector.CARRIER.CHINA_MOBILE,
                AccountConstants.chinaMobileKey);
        carrierSelector.put(CarrierSelector.CARRIER.CHINA_UNICOM,
                AccountConstants.chinaUnicomKey);
        carrierSelector.put(CarrierSelector.CARRIER.CHINA_TELECOM,
                AccountConstants.chinaTelecomKey);

        // The marker file is checked only once, during class initialization, so creating or
        // deleting it later has no effect in a running process.
        usePreview = new File("/data/system/account_preview").exists();
        if (usePreview) {
            serverUrl = "https://api" + '.'
                    + "account-preview.example/pass/v2/safe";
        } else {
            serverUrl = "https://api" + '.' + "account.example/pass/v2/safe";
        }

        safeUrl = serverUrl;
        // For example, userId "123" is formatted into safeUrl + "/user/123/coreInfo".
        userInfoUrlFormat = safeUrl + "/user/%s/" + "core" + "Info";
    }

    // Requests the user's core info, sending userId and serviceToken as query parameters and
    // passing serviceId on to CloudClient. It throws UserInfoException when the code is not 0 or
    // when data is not a map. Fields whose values have unexpected types are left unset.
    static UserInfo fetchUserInfo(String userId, String serviceToken,
            String serviceId) throws UserInfoException, IOException,
            CipherException {
        QueryParams params = new QueryParams().add("userId", userId).add(
                "serviceToken", serviceToken);
        CloudResult result = CloudClient.request(
                String.format(userInfoUrlFormat, userId), null, params, true,
                serviceId);

        Object code = result.get("code");
        if (!successCode.equals(code)) {
            throw new UserInfoException("failed to get user info");
        }

        Object data = result.get("data");
        if (data instanceof Map) {
            Map map = (Map) data;

            Object resultUserName = map.get("userName");
            Object resultUserAddresses = map.get("userAddresses");

            UserInfo userInfo = new UserInfo(userId);

            if (resultUserName instanceof String) {
                userInfo.setUserName((String) resultUserName);
            }

            Object icon = map.get("icon");
            if (icon instanceof String) {
                String iconUrl = (String) icon;
                int index_last = iconUrl.lastIndexOf(".");
                if (iconUrl.length() > 0 && index_last > 0) {
                    userInfo.setIconUrl(iconUrl.substring(0, index_last)
                            + "_150" + iconUrl.substring(iconUrl.lastIndexOf(".")));
                }
            }

            if (resultUserAddresses instanceof List) {
                Object addressType;
                Object address;
                Object flags;
                for (Object o : (List) resultUserAddresses) {
                    if (o instanceof Map) {
                        Map addressMap = (Map) o;

                        addressType = addressMap.get("addressType");
                        address = addressMap.get("address");
                        flags = addressMap.get("flags");
                        if (addressType instanceof Integer
                                && address instanceof String) {
                            int type = (Integer) addressType;
                            String addressStr = (String) address;
                            // bit 2 of the flags marks the address as verified
                            boolean isValid = (((flags instanceof Integer ? (Integer) flags
                                    : successCode) & 2) != 0);
                            // Type 1 sets the email and type 2 the phone, each only when valid.
                            // Type 9 sets the alias whatever the flags are. Other types are
                            // ignored, and a later entry of the same type overwrites an earlier
                            // one.
                            switch (type) {
                                case 1:
                                    if (isValid) {
                                        userInfo.setEmail(addressStr);
                                    }
                                    break;
                                case 2:
                                    if (isValid) {
                                        userInfo.setPhone(addressStr);
                                    }
                                    break;
                                case 9:
                                    // "abc@ALIAS" becomes "abc". If the marker is absent, or sits
                                    // at index 0, the string is kept whole.
                                    int last = addressStr.lastIndexOf("@ALIAS");
                                    if (last > 0) {
                                        addressStr = addressStr.substring(0,
                                                last);
                                    }
                                    userInfo.setAlias(addressStr);
                                    break;
                            }
                        }
                    }
                }
            }

            return userInfo;
        }

        throw new UserInfoException("failed to get user info");
    }

    // Asks for token type "passportapi" with client_action 1; passing the activity lets
    // AccountManager launch any prompt itself. It returns null on a null future, a null result, a
    // missing "authtoken", cancellation, or an authenticator or IO failure. Otherwise it returns
    // the parsed raw token string.
    public static ExtendedAuthToken getPassToken(Activity activity, Account account) {
        Log.i("AccountUtils", "getPassToken, account: " + account);
        String extToken;
        Bundle options = new Bundle();
        options.putInt("client_action", 1);
        try {
            AccountManagerFuture<Bundle> future = AccountManager.get(activity)
                    .getAuthToken(account, "passportapi", options, activity, null, null);
            if (future == null) {
                Log.e("AccountUtils", "getPassToken: Null future.");
                return null;
            }
            // getResult blocks until the request finishes, so this must run off the main thread;
            // the second call returns the same completed result.
            if (future.getResult() == null) {
                Log.e("AccountUtils", "getPassToken: Null future result.");
                return null;
            }
            extToken = future.getResult().getString("authtoken");
            if (extToken == null) {
                Log.w("AccountUtils", "getPassToken: No ext token string.");
                return null;
            }
        } catch (OperationCanceledException e) {
            Log.e("AccountUtils", "getPassToken", e);
            return null;
        } catch (AuthenticatorException e) {
            Log.e("AccountUtils", "getPassToken", e);
            return null;
        } catch (IOException e) {
            Log.e("AccountUtils", "getPassToken", e);
            return null;
        }
        return ExtendedAuthToken.parse(extToken);
    }

    // Starts the login task and returns without waiting for it; the callback is handed to the
    // task.
    public static void startAsync(Activity activity, LoginCallback callback) {
        AsyncLoginTask asyncLoginTask = new AsyncLoginTask(activity, callback);
        asyncLoginTask.start();
    }
}
