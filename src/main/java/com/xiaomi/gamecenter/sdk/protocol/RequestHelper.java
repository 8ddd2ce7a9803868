/*
 * Static entry points that each build one request type, run it through a fresh RequestExecutor,
 * cast the response to the class they passed in, and pull out a result. The signers are created
 * once at class load and shared by all calls. In every method, a null from execute means failure
 * and gives null or false.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import cn.com.evteria.basetool.utils.NetworkUtils;

/**
 * 请求辅助类
 */
public final class RequestHelper {
    /**
     * Shared by every call. Each method passes the same signer to both the executor and the
     * request, so both sides use the same host and key handling.
     */
    private static DefaultSigner defaultSigner = new DefaultSigner();
    private static FallbackSigner fallbackSigner = new FallbackSigner();
    private static LocalSigner localSigner = new LocalSigner();

    /**
     * 请求充值订单数据
     *
     * @param context 上下文
     * @param orderId 订单号
     * @return 充值订单信息结果，失败时为null
     */
    public static QueryChargeOrderResult queryChargeOrder(Context context, String orderId, MiAppEntry miAppEntry) {
        // The cast relies on execute returning an instance of the class given as its second
        // argument.
        ChargeOrderResponse chargeOrderResponse = (ChargeOrderResponse) new RequestExecutor(context, null, defaultSigner).execute(new ChargeOrderRequest(context, defaultSigner, MessageMethod.POST, orderId, miAppEntry), ChargeOrderResponse.class);
        if (chargeOrderResponse == null) {
            return null;
        }
        // The result can be non-null yet carry a default status when the status string was missing
        // or unknown.
        return chargeOrderResponse.getResult();
    }

    /**
     * 请求游戏信息
     *
     * @param context      上下文
     * @param miAppEntry   游戏信息
     * @return 游戏信息，失败时为null
     */
    public static GameInfo getGameInfo(Context context, String appId, int offlineFlag, String versionCode, String versionName, String pkgName, String appSecret, MiAppEntry miAppEntry) {
        // Passes the app credentials and version fields straight into the request, in the order
        // the GameInfoRequest constructor takes them.
        GameInfoResponse gameInfoResponse = (GameInfoResponse) new RequestExecutor(context, null, defaultSigner).execute(new GameInfoRequest(context, appId, offlineFlag, versionCode, versionName, pkgName, appSecret, defaultSigner, MessageMethod.GET, miAppEntry), GameInfoResponse.class);
        if (gameInfoResponse != null) {
            return gameInfoResponse.getResult();
        }
        return null;
    }

    /**
     * 请求离线游戏信息
     *
     * @param context      上下文
     * @param miAppEntry   游戏信息
     * @return 离线游戏信息，失败时为null
     */
    public static OfflineProductInfo getUserInfo(Context context, String appId, String sessionKey, int versionCode, long appName, MiAppEntry miAppEntry) {
        // Note the parameter order: versionCode and appName are forwarded in that position to
        // UserInfoRequest.
        UserInfoResponse userInfoResponse = (UserInfoResponse) new RequestExecutor(context, null, defaultSigner).execute(new UserInfoRequest(context, defaultSigner, MessageMethod.GET, appId, sessionKey, versionCode, appName, miAppEntry), UserInfoResponse.class);
        if (userInfoResponse != null) {
            return userInfoResponse.getResult();
        }
        return null;
    }

    /**
     * 请求在线游戏信息
     *
     * @param context      上下文
     * @param miAppEntry   游戏信息
     * @return 在线游戏信息，失败时为null
     */
    public static OnlineProductInfo getProfile(Context context, String appId, String sessionKey, int flag, long versionCode, String versionName, MiAppEntry miAppEntry) {
        ProfileResponse profileResponse = (ProfileResponse) new RequestExecutor(context, null, defaultSigner).execute(new ProfileRequest(context, defaultSigner, MessageMethod.GET, appId, sessionKey, flag, versionCode, versionName, miAppEntry), ProfileResponse.class);
        if (profileResponse != null) {
            return profileResponse.getResult();
        }
        return null;
    }

    /**
     * 请求用户名
     *
     * @param context         上下文
     * @param miAppEntry      游戏信息
     * @param sessionKey      sessionKey
     * @return 用户名，失败时为null
     */
    public static String getUserName(Context context, MiAppEntry miAppEntry, String sessionKey) {
        UserNameResponse userNameResponse = (UserNameResponse) new RequestExecutor(context, null, defaultSigner).execute(new UserNameRequest(context, defaultSigner, MessageMethod.GET, miAppEntry, sessionKey), UserNameResponse.class);
        if (userNameResponse != null) {
            return userNameResponse.getResult();
        }
        return null;
    }


    /**
     * True whenever the response carries any non-null result; the result's contents are not
     * examined.
     */
    public static boolean hasSignedUser(Context context, MiAppEntry entry) {
        QueryHasSignUserResult queryHasSignUserResult = null;
        SignCheckResponse signCheckResponse = (SignCheckResponse) new RequestExecutor(context, null, defaultSigner).execute(new SignCheckRequest(context, defaultSigner, MessageMethod.POST, entry), SignCheckResponse.class);
        if (signCheckResponse != null) {
            queryHasSignUserResult = signCheckResponse.getResult();
        }
        boolean hasResult = false;
        if (queryHasSignUserResult != null) {
            hasResult = true;
        }
        return hasResult;
    }

    public static boolean checkStatus(Context context, MiAppEntry entry) {
        StatusResponse statusResponse = (StatusResponse) new RequestExecutor(context, null, defaultSigner).execute(new StatusRequest(context, defaultSigner, MessageMethod.GET, entry), StatusResponse.class);
        if (statusResponse == null) {
            return false;
        }
        // Only code 200 counts as success, and a null response gives false.
        if (statusResponse.getCode() == 200) {
            return true;
        }
        return false;
    }

    public static boolean reportUsage(Context context, MiAppEntry entry) {
        Signer signer = fallbackSigner;
        // Uses defaultSigner when NetworkUtils reports a network and fallbackSigner otherwise. The
        // chosen signer is passed to both the executor and the request.
        if (NetworkUtils.isNetworkAvailable(context)) {
            signer = defaultSigner;
        }
        ReportResponse reportResponse = (ReportResponse) new RequestExecutor(context, null, signer).execute(new ReportRequest(context, signer, MessageMethod.POST, entry), ReportResponse.class);
        // A null response or any code other than 200 gives false.
        if (reportResponse == null || reportResponse.getCode() != 200) {
            return false;
        }
        return true;
    }

    public static GameLastLoginInfo getLastLogin(Context context, MiAppEntry miAppEntry) {
        // Returns null on a null response. Otherwise it returns whatever the response parsed,
        // which may itself be null.
        LastLoginResponse lastLoginResponse = (LastLoginResponse) new RequestExecutor(context, null, defaultSigner).execute(new LastLoginRequest(context, defaultSigner, MessageMethod.GET, miAppEntry), LastLoginResponse.class);
        if (lastLoginResponse != null) {
            return lastLoginResponse.getResult();
        }
        return null;
    }

    public static String getSessionKey(Context context, MiAppEntry entry) {
        SessionKeyResponse sessionKeyResponse = (SessionKeyResponse) new RequestExecutor(context, null, defaultSigner).execute(new SessionKeyRequest(context, defaultSigner, MessageMethod.GET, entry), SessionKeyResponse.class);
        if (sessionKeyResponse == null) {
            return null;
        }
        return sessionKeyResponse.getResult();
    }
}
