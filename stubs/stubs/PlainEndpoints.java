// Stand-in, not the real thing: the plain (unencrypted) servers of the app, part of StubServer:
// the stat and tv-open report hosts, the upgrade check and its APK download, the Alipay
// authorization service of protocol.http, the message web page, the account API's coreInfo with
// the account pictures, and the content page of PageCountFetcher.
package stubs;

import cn.com.evteria.basetool.utils.CipherUtils;
import cn.com.evteria.basetool.utils.EncodeUtils;
import cn.com.evteria.basetool.utils.HashUtils;

import com.xiaomi.gamecenter.sdk.protocol.HmacUtil;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolConfig;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.http.HmacSigner;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.StubServer.Account;
import stubs.StubServer.Reply;
import stubs.StubServer.Request;
import stubs.StubServer.Route;
import stubs.StubServer.Session;
import stubs.StubServer.Upgrade;
import stubs.StubServer.WalletToken;

final class PlainEndpoints {
    private static final Pattern CORE_INFO = Pattern.compile("/pass/v2/safe/user/([^/]+)/coreInfo");
    private final StubServer server;

    PlainEndpoints(StubServer server) {
        this.server = server;
    }

    void register(Map<String, Route> map) {
        map.put("/", this::report);
        map.put(StubServer.route(ProtocolKeys.upgradePath), this::upgradeCheck);
        map.put(StubServer.route(ProtocolKeys.authStatePath), r -> alipay(r, ProtocolKeys.authStatePath));
        map.put(StubServer.route(ProtocolKeys.alipaySignPath), r -> alipay(r, ProtocolKeys.alipaySignPath));
        map.put(StubServer.route(ProtocolKeys.unbindPath), r -> alipay(r, ProtocolKeys.unbindPath));
        map.put(StubServer.route(ProtocolKeys.messagePagePath), this::messagePage);
        // PageCountFetcher's page (a literal address in the client)
        map.put("/contentapi/page/json/data/1064",
                r -> Reply.json(new JSONObject().put(ProtocolKeys.thresholdKey, server.threshold)));
    }

    /** Paths with a variable part: coreInfo, the account pictures, the APK download. */
    Reply serveOther(Request request) throws Exception {
        Matcher coreInfo = CORE_INFO.matcher(request.path);
        if (coreInfo.matches()) {
            return coreInfo(request, URLDecoder.decode(coreInfo.group(1), "UTF-8"));
        }
        if (request.path.startsWith("/avatar/")) {
            return avatar(request.path);
        }
        if (request.path.startsWith("/download/")) {
            return download(request.path.substring("/download/".length()));
        }
        return Reply.text(404, "no such path");
    }

    /** Stat (ac=tvsdk, ReportThread / ReportTask) and tv-open (ac=tvopen) GETs on the hosts' root. */
    private Reply report(Request request) {
        Map<String, String> q = Request.split(request.query);
        String ac = q.get("ac");
        if (ac == null) {
            return Reply.text(404, "no report");
        }
        String type = q.get("type");
        server.reports.add(type == null ? ac : ac + ":" + type);
        return Reply.text(200, "ok");
    }

    /** UpgradeRequest: an offer when one is set for the package and is newer than the client. */
    private Reply upgradeCheck(Request request) throws JSONException {
        Map<String, String> q = Request.split(request.query);
        String pkg = q.get(ProtocolKeys.packageNameKey);
        int versionCode;
        try {
            versionCode = Integer.parseInt(q.get(ProtocolKeys.versionCodeKey));
        } catch (NumberFormatException e) {
            return Reply.text(400, "bad version code");
        }
        JSONObject answer = new JSONObject().put(ProtocolKeys.FORCE_UPGRADE, false);
        Upgrade u = server.upgrade;
        if (u == null || !u.packageName.equals(pkg) || u.versionCode <= versionCode) {
            return Reply.json(answer.put(ProtocolKeys.IGNORE_UPGRADE, 1));
        }
        JSONObject file = new JSONObject().put("fileMd5", HashUtils.hash(u.apk))
                .put("fileSize", String.valueOf(u.apk.length))
                .put("downloadPath", ProtocolConfig.url("/download/" + fileName(u)));
        JSONObject vn = new JSONObject().put("versionNumber", u.versionName).put("isMust", u.forced ? "Y" : "N")
                .put(ProtocolKeys.UPGRADE_MESSAGE, EncodeUtils.encode(u.message.getBytes(StandardCharsets.UTF_8)))
                .put("downloadFile", file);
        return Reply.json(answer.put(ProtocolKeys.IGNORE_UPGRADE, 0).put(ProtocolKeys.UPGRADE_RESULT, "1310").put("vn", vn));
    }

    private static String fileName(Upgrade u) {
        return u.packageName + "-" + u.versionCode + ".apk";
    }

    private Reply download(String name) {
        Upgrade u = server.upgrade;
        if (u == null || !fileName(u).equals(name)) {
            return Reply.text(404, "no such file");
        }
        return new Reply(200, "application/vnd.android.package-archive", u.apk);
    }

    /**
     * protocol.http requests: a JSON body whose HMAC (key ProtocolKeys.alipaySignKey) is in the
     * query; a bad one is refused with 403, which the client takes as onError.
     */
    private Reply alipay(Request request, String path) throws JSONException {
        String sign = Request.split(request.query).get(ProtocolKeys.alipaySignParamKey);
        String expected = HmacSigner.sign(request.body, ProtocolKeys.alipaySignKey.getBytes(StandardCharsets.UTF_8),
                "HmacSHA1");
        if (sign == null || !sign.equals(expected)) {
            return Reply.text(403, "bad signature");
        }
        JSONObject in = new JSONObject(request.bodyText());
        if (path.equals(ProtocolKeys.unbindPath)) {
            Account account = server.accounts.get(in.optString(ProtocolKeys.accountKey));
            if (account != null) {
                account.alipayAuthorized = false;
            }
            return Reply.json(new JSONObject().put(ProtocolKeys.resultCodeKey, account == null ? 1 : 0));
        }
        // userId is LocalSession's signature, which this server sets to the account name
        Account account = server.accounts.get(in.optString(ProtocolKeys.userIdKey));
        if (account == null) {
            return Reply.text(404, "unknown user");
        }
        if (path.equals(ProtocolKeys.alipaySignPath)) {
            // the QR text the user would scan to sign the withholding agreement
            return Reply.text(200, "alipay-agreement:" + account.agreementId() + "?user=" + account.uid);
        }
        JSONObject answer = new JSONObject().put(ProtocolKeys.resultCodeKey, account.alipayAuthorized ? 0 : 1);
        if (account.alipayAuthorized) {
            answer.put(ProtocolKeys.targetIdKey, account.agreementId());
        }
        return Reply.json(answer);
    }

    /**
     * ProtocolConfig.messageRedirectUrl + p (encrypted user info) & callback_url & signature, as
     * ViewMessageWeb builds it: checked, then a small page linking back to the callback.
     */
    private Reply messagePage(Request request) throws Exception {
        Map<String, String> q = Request.split(request.query);
        String p = q.get("p"), callback = q.get("callback_url"), signature = q.get("signature");
        if (p == null || callback == null || signature == null
                || !HmacUtil.hmacToString(p + callback, ProtocolConfig.messageSignKey).equals(signature)) {
            return html(403, "Refused", "The page's signature does not check out.", null);
        }
        JSONObject info;
        try {
            info = new JSONObject(new String(CipherUtils.decrypt(EncodeUtils.decode(p),
                    ProtocolConfig.messageEncryptKey.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return html(400, "Refused", "The user info cannot be read.", null);
        }
        Session s = server.sessions.get(info.optString("session"));
        String who = s == null ? "guest" : s.account.nickname;
        return html(200, "Messages", "Messages for " + who + ".", URLDecoder.decode(callback, "UTF-8"));
    }

    private static Reply html(int status, String title, String text, String link) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title))
                .append("</h1><p>").append(escape(text)).append("</p>");
        if (link != null) {
            sb.append("<p><a href=\"").append(escape(link)).append("\">").append(escape(link)).append("</a></p>");
        }
        return new Reply(status, "text/html; charset=utf-8", sb.append("</body></html>").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The account API's coreInfo (AccountHelper via CloudClient): cookies userId (the account
     * name) and serviceToken (the passport token's authToken) must belong together.
     */
    private Reply coreInfo(Request request, String userId) throws JSONException {
        WalletToken token = server.passportTokens.get(request.cookie("serviceToken"));
        if (token == null || token.expired || !token.account.name.equals(userId)
                || !userId.equals(request.cookie("userId"))) {
            return Reply.text(401, "not signed in");
        }
        Account a = token.account;
        JSONObject data = new JSONObject().put("userName", a.nickname)
                .put("icon", ProtocolConfig.url("/avatar/" + a.uid + ".png")).put("userAddresses", new JSONArray());
        return Reply.json(new JSONObject().put("code", 0).put("data", data));
    }

    /** The account's picture (also under the "_150" name the client asks for): one colour per uid. */
    private Reply avatar(String path) throws IOException {
        Matcher m = Pattern.compile("/avatar/(\\d+)(_150)?\\.png").matcher(path);
        if (!m.matches() || server.accountByUid(m.group(1)) == null) {
            return Reply.text(404, "no such picture");
        }
        BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color((int) (Long.parseLong(m.group(1)) * 2654435761L)).getRGB();
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 150; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
