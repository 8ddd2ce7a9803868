// Stand-in, not the real thing: the game SDK API server that the client's protocol layer talks to
// (part of StubServer): the SessionSignedRequest requests (decrypted with the session's nonce,
// HMAC checked with appKey&sessionKey, answered RSA-signed), the verify-app form of
// DeviceInfoRequest, and the wechat requests of SignedRequestExecutor. Answers come from the apps,
// products, accounts, sessions and orders StubServer holds; orders it creates stay unpaid.
package stubs;

import cn.com.evteria.basetool.utils.CipherUtils;
import cn.com.evteria.basetool.utils.EncodeUtils;
import cn.com.evteria.basetool.utils.HashUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.entry.CardType;
import com.xiaomi.gamecenter.sdk.protocol.HmacUtil;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.StubServer.Account;
import stubs.StubServer.App;
import stubs.StubServer.Order;
import stubs.StubServer.Product;
import stubs.StubServer.Refusal;
import stubs.StubServer.Reply;
import stubs.StubServer.Request;
import stubs.StubServer.Route;
import stubs.StubServer.Session;

final class SdkEndpoints {
    /** The pay type the wechat QR page asks for (WechatQrCodeFetcher). */
    private static final String WXNATIVE = "WXNATIVE";
    private final StubServer server;

    SdkEndpoints(StubServer server) {
        this.server = server;
    }

    /** One signed call: the session, the app whose key checked out, the decrypted parameters. */
    private static final class Call {
        final Session session;
        final App app;
        final JSONObject params;

        Call(Session session, App app, JSONObject params) {
            this.session = session;
            this.app = app;
            this.params = params;
        }

        String param(String key) {
            return params.optString(key);
        }
    }

    private interface Answer {
        JSONObject answer(Call call) throws Exception;
    }

    void register(Map<String, Route> map) {
        GameSdkManager strings = GameSdkManager.getInstance();
        sessionCall(map, strings.getString(1032028603), null, this::chargeOrder); // ChargeOrderRequest
        sessionCall(map, strings.getString(698542142), null, this::userInfo); // UserInfoRequest
        // AppInfoRequest signs with ClientConstants.signKey (= ProtocolKeys.lookupKey63) for every app
        sessionCall(map, strings.getString(-41808145), ProtocolKeys.lookupKey63, c -> ok());
        sessionCall(map, ProtocolKeys.signCheckPath, null, this::signCheck);
        sessionCall(map, ProtocolKeys.lastLoginPath, null, this::lastLogin);
        sessionCall(map, ProtocolKeys.marketPath, null, this::market);
        sessionCall(map, ProtocolKeys.msgCenterPath, null,
                c -> ok().put(ProtocolKeys.msgCenterListKey, new JSONArray(c.app.messages.toString())));
        sessionCall(map, ProtocolKeys.customMsgPath, null,
                c -> ok().put(ProtocolKeys.customMsgListKey, new JSONArray(c.app.customMessages.toString())));
        sessionCall(map, ProtocolKeys.popupMsgPath, null, this::popup);
        sessionCall(map, ProtocolKeys.appOrderPath, null, c -> orderAnswer(c, c.param(ProtocolKeys.lookupKey24),
                c.param(ProtocolKeys.lookupKey32), amount(c.param(ProtocolKeys.lookupKey171))));
        sessionCall(map, ProtocolKeys.offlineOrderPath, null, c -> orderAnswer(c, c.param(ProtocolKeys.lookupKey24),
                c.param(ProtocolKeys.lookupKey32), -1));
        sessionCall(map, ProtocolKeys.onlineOrderPath, null, c -> orderAnswer(c, null, "1",
                amount(c.param(ProtocolKeys.miliKey)) * 100));
        sessionCall(map, ProtocolKeys.cardOrderPath, null, this::cardOrder);
        map.put(StubServer.route(strings.getString(1052491475)), this::verifyApp); // DeviceInfoRequest
        wechatCall(map, ProtocolKeys.lookupKey172, this::unifiedOrder); // UnifiedOrderRequest
        wechatCall(map, ProtocolKeys.lookupKey173, this::wechatPay); // CreateOrderRequest
        wechatCall(map, ProtocolKeys.lookupKey174, c -> new JSONObject() // CheckOrderRequest
                .put("status", ownOrder(c, c.param(ProtocolKeys.lookupKey37)).status.name()));
    }

    // ---------------------------------------------------------------- session-signed requests

    private void sessionCall(Map<String, Route> map, String path, String fixedKey, Answer answer) {
        map.put(StubServer.route(path), request -> sessionCall(request, path, fixedKey, answer));
    }

    /**
     * Unknown or expired session: "error=401" (what the client's "error=40" check takes as an
     * expired session). Bad signature: errcode 403; unknown app: 404. Every answer is encrypted
     * with the session's nonce and signed with the stand-in's RSA key.
     */
    private Reply sessionCall(Request request, String path, String fixedKey, Answer answer) throws Exception {
        Map<String, String> p = request.params();
        String userId = p.get(ProtocolKeys.lookupKey19), accessToken = p.get(ProtocolKeys.lookupKey21);
        String body = p.get("p"), signature = p.get("signature");
        if (userId == null || accessToken == null || body == null || signature == null) {
            return Reply.text(400, "missing parameters");
        }
        Session session = server.sessions.get(userId);
        if (session == null || !session.accessToken.equals(accessToken) || session.isExpired()) {
            return Reply.text(200, "error=401");
        }
        String json;
        try {
            json = new String(CipherUtils.decrypt(EncodeUtils.decode(body), CipherUtils.toKey(session.nonce)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return Reply.text(400, "cannot decrypt p");
        }
        JSONObject params = new JSONObject(json);
        byte[] signed = (path + accessToken + userId + json).getBytes(StandardCharsets.UTF_8);
        App app = null;
        boolean verified;
        if (fixedKey != null) {
            verified = hmac(signed, fixedKey).equals(signature);
            app = server.apps.get(params.optString(ProtocolKeys.appIdKey));
        } else {
            for (App a : server.apps.values()) {
                if (hmac(signed, a.key + "&" + session.sessionKey).equals(signature)) {
                    app = a;
                    break;
                }
            }
            verified = app != null;
        }
        String claimed = params.optString(ProtocolKeys.appIdKey, null);
        JSONObject result;
        if (!verified) {
            result = StubServer.error(403, "bad signature");
        } else if (app == null) {
            result = StubServer.error(404, "unknown app");
        } else if (claimed != null && !claimed.equals(app.id)) {
            result = StubServer.error(403, "the app id does not match the signature");
        } else {
            try {
                result = answer.answer(new Call(session, app, params));
            } catch (Refusal r) {
                result = StubServer.error(r.code, r.getMessage());
            }
        }
        String ret = result.toString();
        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initSign(server.rsaKey);
        rsa.update((path + accessToken + userId + json + ret).getBytes(StandardCharsets.UTF_8));
        JSONObject envelope = new JSONObject().put("ret", URLEncoder.encode(ret, "UTF-8"))
                .put("serverSign", EncodeUtils.encode(rsa.sign()));
        return Reply.text(200, EncodeUtils.encode(CipherUtils.encrypt(envelope.toString(), CipherUtils.toKey(session.nonce))));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("errcode", 200);
    }

    private static String hmac(byte[] data, String key) throws Exception {
        return HmacUtil.hmacBytesToString(data, key);
    }

    private JSONObject chargeOrder(Call c) throws Exception {
        Order order = ownOrder(c, c.param(ProtocolKeys.lookupKey37));
        if (!c.session.signature.equals(c.param(ProtocolKeys.lookupKey66))) {
            throw new Refusal(403, "the signature does not match the session");
        }
        return ok().put(ProtocolKeys.lookupKey108, order.status.name());
    }

    private JSONObject userInfo(Call c) throws Exception {
        Account a = server.accountByUid(c.param("userLoginId"));
        if (a == null) {
            throw new Refusal(404, "unknown user");
        }
        return ok().put(ProtocolKeys.lookupKey41,
                new JSONObject().put(ProtocolKeys.lookupKey21, String.valueOf(a.uid)).put("nickName", a.nickname));
    }

    /** ExistsParser: whether the session's user is (still) an account here, signed with existsSignKey. */
    private JSONObject signCheck(Call c) throws Exception {
        Account a = c.session.account;
        boolean exists = server.accounts.get(a.name) == a;
        String access = c.session.accessToken;
        String text = ProtocolKeys.errcodeKey + "=200&isExists=" + exists + "&" + ProtocolKeys.accessParamKey + "="
                + access + "&key=" + ProtocolKeys.existsSignKey;
        return ok().put("isExists", exists).put(ProtocolKeys.accessParamKey, access)
                .put("sign", HashUtils.hash(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The account's last login to this game (now, on its first one); one game account per user. */
    private JSONObject lastLogin(Call c) throws Exception {
        Account a = c.session.account;
        long now = System.currentTimeMillis();
        Long previous = c.app.lastLogin.put(a.name, now);
        return ok().put("uid", a.uid).put("isSupportMutilAccount", false).put("lastPlayedId", a.uid)
                .put("lastPlayedName", a.nickname).put("lastPlayedTime", String.valueOf(previous == null ? now : previous))
                .put("appAccountNum", 1);
    }

    /** StringResultParser's value: JSON text {"verify":"{\"market\":\"<the app's market>\"}"}. */
    private JSONObject market(Call c) throws Exception {
        String verify = new JSONObject().put("market", c.app.market).toString();
        return ok().put(ProtocolKeys.valueKey, new JSONObject().put("verify", verify).toString());
    }

    private JSONObject popup(Call c) throws Exception {
        if (c.app.popup == null) {
            throw new Refusal(404, "no message");
        }
        return new JSONObject(c.app.popup.toString()).put("errcode", 200);
    }

    // ---------------------------------------------------------------- orders

    private static long amount(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** An order of this game and this user, else refused as unknown. */
    private Order ownOrder(Call c, String orderId) throws Refusal {
        Order order = server.orders.get(orderId);
        if (order == null || order.app != c.app || order.account != c.session.account) {
            throw new Refusal(404, "unknown order");
        }
        return order;
    }

    /**
     * The game's order of this cpOrderId, or a new unpaid one: priced from the product the server
     * holds (times count) when a product code is given, else from the amount (hundredths).
     */
    private Order placeOrder(Call c, String cpOrderId, String productCode, String count, long amount) throws Refusal {
        for (Order o : server.orders.values()) {
            if (o.app == c.app && o.cpOrderId.equals(cpOrderId)) {
                if (o.account != c.session.account) {
                    throw new Refusal(403, "the order id belongs to another user");
                }
                return o;
            }
        }
        long fee;
        String title;
        if (productCode != null && !productCode.isEmpty() && !"-1".equals(productCode)) {
            Product product = c.app.products.get(productCode);
            if (product == null) {
                throw new Refusal(404, "unknown product");
            }
            long pieces = amount(count);
            if (pieces < 1) {
                throw new Refusal(400, "bad count");
            }
            fee = product.price * pieces;
            title = pieces == 1 ? product.name : product.name + " x" + pieces;
        } else {
            if (amount <= 0) {
                throw new Refusal(400, "bad amount");
            }
            fee = amount;
            title = String.format("%d.%02d", fee / 100, fee % 100);
        }
        Order order = new Order(server.nextId("o"), c.app, c.session.account, cpOrderId, title, fee);
        server.orders.put(order.id, order);
        return order;
    }

    /** ChargeResultParser: payStatus 1 = already bought, else 0 with the pay request of the order. */
    private JSONObject orderAnswer(Call c, String productCode, String count, long amount) throws Exception {
        String cpOrderId = c.param(ProtocolKeys.lookupKey35);
        if (cpOrderId.isEmpty()) {
            return ok().put(ProtocolKeys.orderIdInvalidKey, true);
        }
        return payAnswer(placeOrder(c, cpOrderId, productCode, count, amount));
    }

    private static JSONObject payAnswer(Order order) throws JSONException {
        if (order.paid()) {
            return ok().put(ProtocolKeys.payStatusKey, 1);
        }
        return ok().put(ProtocolKeys.payStatusKey, 0)
                .put(ProtocolKeys.payRequestKey, new JSONObject().put(ProtocolKeys.payRequestIdKey, order.id));
    }

    /** A phone card charge: one order per card number; the card's value is unknown, so it stays unpaid. */
    private JSONObject cardOrder(Call c) throws Exception {
        String type = c.param(ProtocolKeys.cardTypeKey), number = c.param(ProtocolKeys.cardNumberKey);
        try {
            CardType.valueOf(type);
        } catch (IllegalArgumentException e) {
            throw new Refusal(400, "unknown card type");
        }
        if (number.isEmpty() || c.param(ProtocolKeys.cardPasswordKey).isEmpty()) {
            throw new Refusal(400, "card number and password are needed");
        }
        String cpOrderId = type + ":" + number;
        for (Order o : server.orders.values()) {
            if (o.app == c.app && o.cpOrderId.equals(cpOrderId)) {
                if (o.account != c.session.account) {
                    throw new Refusal(403, "the card was used by another user");
                }
                return payAnswer(o);
            }
        }
        Order order = new Order(server.nextId("o"), c.app, c.session.account, cpOrderId, type + " card", 0);
        server.orders.put(order.id, order);
        return payAnswer(order);
    }

    // ---------------------------------------------------------------- verify-app form

    /** DeviceInfoRequest: errcode 200 for a known app whose key matches, else 404 / 401. */
    private Reply verifyApp(Request request) throws JSONException {
        Map<String, String> p = request.params();
        App app = server.apps.get(p.get(ProtocolKeys.appIdKey));
        if (app == null) {
            return Reply.json(StubServer.error(404, "unknown app"));
        }
        if (!app.key.equals(p.get("appKey"))) {
            return Reply.json(StubServer.error(401, "the app key does not match"));
        }
        return Reply.json(ok());
    }

    // ---------------------------------------------------------------- wechat requests

    private void wechatCall(Map<String, Route> map, String path, Answer data) {
        map.put(StubServer.route(path), request -> wechatCall(request, path, data));
    }

    /**
     * p decrypted with bodyEncryptKey, the app from its devAppId, sign checked with
     * appKey&signKeySuffix over the body and uri. errcode 200 answers carry data encrypted with
     * lookupKey169 and their own sign.
     */
    private Reply wechatCall(Request request, String path, Answer data) throws Exception {
        String text = request.bodyText();
        Map<String, String> p = Request.split(text);
        String body = p.get("p"), userId = p.get(ProtocolKeys.sessionKey), accessToken = p.get(ProtocolKeys.uidKey);
        int at = text.lastIndexOf("&sign=");
        if (body == null || userId == null || accessToken == null || at < 0) {
            return Reply.text(400, "missing parameters");
        }
        Session session = server.sessions.get(userId);
        if (session == null || !session.accessToken.equals(accessToken) || session.isExpired()) {
            return Reply.text(200, "error=401");
        }
        JSONObject params;
        try {
            params = new JSONObject(new String(CipherUtils.decrypt(EncodeUtils.decode(body),
                    CipherUtils.toKey(ProtocolKeys.bodyEncryptKey)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return Reply.text(400, "cannot decrypt p");
        }
        App app = server.apps.get(params.optString("devAppId"));
        if (app == null) {
            return wechatReply(StubServer.error(404, "unknown app"));
        }
        String key = app.key + "&" + ProtocolKeys.signKeySuffix;
        String signed = text.substring(0, at) + "&uri=" + path;
        if (!hmac(signed.getBytes(StandardCharsets.UTF_8), key).equals(text.substring(at + "&sign=".length()))
                || !userId.equals(params.optString(ProtocolKeys.sessionKey))
                || !accessToken.equals(params.optString(ProtocolKeys.uidKey))) {
            return wechatReply(StubServer.error(403, "bad signature"));
        }
        JSONObject answer;
        try {
            answer = data.answer(new Call(session, app, params));
        } catch (Refusal r) {
            return wechatReply(StubServer.error(r.code, r.getMessage()));
        }
        String errorMsg = "";
        String encrypted = EncodeUtils.encode(CipherUtils.encrypt(answer.toString(),
                CipherUtils.toKey(ProtocolKeys.lookupKey169)));
        String sign = hmac(("data=" + encrypted + "&errcode=200&errorMsg=" + errorMsg + "&uri=" + path)
                .getBytes(StandardCharsets.UTF_8), key);
        return wechatReply(ok().put("errorMsg", errorMsg).put("data", encrypted).put("sign", sign));
    }

    private static Reply wechatReply(JSONObject json) {
        return Reply.text(200, EncodeUtils.encode(json.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private JSONObject unifiedOrder(Call c) throws Exception {
        String cpOrderId = c.param(ProtocolKeys.lookupKey35);
        if (cpOrderId.isEmpty()) {
            throw new Refusal(400, "cp order id missing");
        }
        Order o = placeOrder(c, cpOrderId, c.param(ProtocolKeys.lookupKey24),
                c.params.optString(ProtocolKeys.lookupKey32, "1"), amount(c.param(ProtocolKeys.lookupKey171)));
        return new JSONObject().put("orderId", o.id).put("displayName", o.title).put("feeValue", String.valueOf(o.fee))
                .put("nonceStr", c.param("nonceStr")).put("paymentList", new JSONArray().put(WXNATIVE));
    }

    /** The WeChat native-pay QR of an unpaid order; its codeUrl names the prepay of the order. */
    private JSONObject wechatPay(Call c) throws Exception {
        Order o = ownOrder(c, c.param(ProtocolKeys.lookupKey37));
        if (!WXNATIVE.equals(c.param(ProtocolKeys.lookupKey170))) {
            throw new Refusal(400, "unsupported pay type");
        }
        if (!String.valueOf(o.fee).equals(c.param(ProtocolKeys.lookupKey132))) {
            throw new Refusal(400, "the fee does not match the order");
        }
        if (o.paid()) {
            throw new Refusal(409, "the order is paid");
        }
        String prepayId = "wx" + o.id, nonce = server.hex(8);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = hmac(("appid=" + c.app.id + "&noncestr=" + nonce + "&prepayid=" + prepayId + "&timestamp="
                + timestamp).getBytes(StandardCharsets.UTF_8), c.app.key);
        return new JSONObject().put("appid", c.app.id).put("prepayid", prepayId).put("timestamp", timestamp)
                .put("noncestr", nonce).put("sign", sign)
                .put("codeUrl", "weixin://wxpay/bizpayurl?pr=" + prepayId + "&fee=" + o.fee);
    }
}
