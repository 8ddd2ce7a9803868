/*
 * Builds requests that carry the caller's identity and device data, then turns them into an
 * encrypted, signed form body. The constructor takes the identity from a stored LocalSession or,
 * failing that, a GuestInfo, and adds the shared device, version, nonce and time parameters;
 * subclasses add their own parameters and supply getPath. buildBody then serialises all params to
 * JSON, encrypts the JSON, repeats the identity in clear, and signs the result with a key derived
 * from the app key.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.evteria.basetool.utils.CipherUtils;
import cn.com.evteria.basetool.utils.DeviceUtils;
import cn.com.evteria.basetool.utils.EncodeUtils;

import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.guest.GuestInfo;
import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;

import java.util.UUID;

import org.json.JSONObject;

public abstract class AuthenticatedRequest extends BaseRequest {

    /**
     * Kept after construction because buildBody repeats the identity from whichever of these two
     * sources was used.
     */
    private LocalSession serviceToken = null;

    private GuestInfo guestInfo = null;

    public AuthenticatedRequest(Context context, RequestSigner signer, MessageMethod method,
            MiAppEntry entry) {
        super(signer, method, entry);

        serviceToken = LocalSession.load();
        guestInfo = GuestInfo.load();

        // A stored session wins over guest info. The openId comes from the entry's account uid
        // when there is one, and otherwise from the session's accessToken.
        if (serviceToken != null) {
            addParam(ProtocolKeys.sessionKey, serviceToken.userId);

            addParam(ProtocolKeys.uidKey, serviceToken.accessToken);

            if (entry.getAccount() != null) {
                addParam("openId", String.valueOf(entry.getAccount().getUid()));
            } else {
                addParam("openId", String.valueOf(serviceToken.accessToken));
            }

        } else if (guestInfo != null) {
            addParam(ProtocolKeys.sessionKey, guestInfo.getSession());
            addParam(ProtocolKeys.uidKey, guestInfo.getUid());
            addParam("openId", guestInfo.getUid());
        } else {
            // Throwing here means every constructed request has at least one non-null identity
            // source, which the else branch in buildBody relies on.
            throw new IllegalArgumentException("ServiceToken and guest  is Null");
        }

        addParam("sdkVersion", ProtocolKeys.sdkVersion);

        addParam("clientType", "android");

        // The device id and the channel are added only when present, so the parameter set can
        // differ between devices.
        String imei = mitv.os.System.getDeviceID();
        if (imei != null) {
            addParam(ProtocolKeys.imeiKey, imei);
            addParam("deviceInfo", imei);
        }

        addParam(ProtocolKeys.deviceInfoKey, DeviceInfoUtil.getDeviceInfo(context));

        addParam("carrierInfo", DeviceUtils.getCarrierInfo(MiGameSDKApplication.getInstance()));

        addParam("devAppId", entry.getAppId());

        String channelCode = ProtocolKeys.channelCode;
        if (channelCode != null) {
            addParam(ProtocolKeys.channelKey, channelCode);
        }

        // A fresh random nonce and the current millisecond time make each built body differ, even
        // when the other parameters are identical.
        addParam("nonceStr", UUID.randomUUID().toString());

        addParam("timeStamp", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected final String getSignKey() {
        // The key is the app key, an ampersand, then a fixed suffix; an app key of "k1" gives
        // "k1&" followed by the suffix.
        return entry.getAppKey() + "&" + ProtocolKeys.signKeySuffix;
    }

    @Override
    protected final String buildBody() {
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            for (RequestParam pair : params) {
                jsonObject.put(pair.getName(), pair.getText());
            }
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            // The unencrypted JSON is kept in bodyText before the string is encrypted.
            bodyText = new String(jsonStr);
            String passKey = ProtocolKeys.bodyEncryptKey;
            byte[] byteKey = CipherUtils.toKey(passKey);
            try {
                byte[] encrypted = CipherUtils.encrypt(jsonStr, byteKey);
                jsonStr = EncodeUtils.encode(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringBuffer strBuffer = new StringBuffer();
            // The form takes the shape p=<encoded cipher text>&<session key>=...&<uid key>=...,
            // with the identity in clear next to the encrypted payload.
            strBuffer.append("p=" + jsonStr);
            if (serviceToken != null) {
                strBuffer.append("&" + ProtocolKeys.sessionKey + "=" + serviceToken.userId);
                strBuffer.append("&" + ProtocolKeys.uidKey + "=" + serviceToken.accessToken);
            } else {
                strBuffer.append("&" + ProtocolKeys.sessionKey + "=" + guestInfo.getSession());
                strBuffer.append("&" + ProtocolKeys.uidKey + "=" + guestInfo.getUid());
            }
            String sign = null;
            try {
                // the path is signed but not sent in the body
                String signSource = strBuffer.toString() + "&uri=" + getPath();
                // For the example body "p=X&<session key>=s&<uid key>=u", the signed text is that
                // body followed by "&uri=/p" when getPath() is "/p".
                sign = signer.sign(signSource.getBytes(), getSignKey());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // If the signer throws or returns an empty sign, the whole body becomes null rather
            // than an unsigned body.
            if (TextUtils.isEmpty(sign)) {
                return null;
            }
            strBuffer.append("&sign=" + sign);
            return strBuffer.toString();

        }
        // Reached only when building the JSON failed or produced empty text.
        return "";
    }
}
