// Stand-in, not the real thing: the wallet payment server of com.xiaomi.payment (part of
// StubServer). Each parameter value arrives AES-encrypted with the account's security token, the
// cookie names the account and its service token, and the answer is encrypted with the same key.
// Wallet balances start at 0 and gift cards are always 0, so nothing is paid unless a test marks
// an order paid or authorizes Alipay withholding (which tops up the balance by the charge).
package stubs;

import com.xiaomi.payment.data.CryptoUtils;
import com.xiaomi.payment.data.PaymentUtils;
import com.xiaomi.payment.task.PaytoolTask;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

import cn.com.evteria.basetool.utils.HashUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.StubServer.Account;
import stubs.StubServer.Order;
import stubs.StubServer.Process;
import stubs.StubServer.Refusal;
import stubs.StubServer.Reply;
import stubs.StubServer.Request;
import stubs.StubServer.Route;
import stubs.StubServer.WalletToken;

final class WalletEndpoints {
    private final StubServer server;

    WalletEndpoints(StubServer server) {
        this.server = server;
    }

    private interface Answer {
        JSONObject answer(Account account, Map<String, String> params) throws Exception;
    }

    void register(Map<String, Route> map) {
        put(map, PaymentUtils.ENDPOINT_DEVICE_ID, this::registerDevice);
        put(map, PaymentUtils.ENDPOINT_CREATE_PROCESS, this::createProcess);
        put(map, PaymentUtils.ENDPOINT_ORDER_INFO, this::orderInfo);
        put(map, PaymentUtils.ENDPOINT_GIFTCARD_PAYMENT, this::giftcardPayment);
        put(map, PaymentUtils.ENDPOINT_FULL_AUTH_CONFIRM, (a, p) -> {
            process(a, p);
            return ok();
        });
        put(map, PaymentUtils.ENDPOINT_PAYTOOL, this::paytool);
        put(map, PaymentUtils.ENDPOINT_ALIPAY_WITHHOLDING, this::withholding);
        put(map, PaymentUtils.ENDPOINT_GIFTCARD_PAY, this::giftcardPay);
    }

    /** Endpoints are SERVER_URL + a path from the table. */
    private void put(Map<String, Route> map, String endpoint, Answer answer) {
        map.put(StubServer.route(endpoint.substring(PaymentUtils.SERVER_URL.length())), r -> serve(r, answer));
    }

    /**
     * An unknown service token gets HTTP 401 (no key to answer with). An expired one gets errcode
     * 1984 (the client refreshes its token and asks again), a cookie naming another account 1985.
     */
    private Reply serve(Request request, Answer answer) throws Exception {
        WalletToken token = server.walletTokens.get(request.cookie("serviceToken"));
        if (token == null) {
            return Reply.text(401, "unknown service token");
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, String> e : Request.split(request.bodyText()).entrySet()) {
            String value = CryptoUtils.decryptAes(URLDecoder.decode(e.getValue(), "UTF-8"), token.security);
            if (value == null) {
                return Reply.text(400, "cannot decrypt " + e.getKey());
            }
            params.put(e.getKey(), value);
        }
        JSONObject result;
        if (token.expired) {
            result = error(1984, "session expired");
        } else if (!token.account.name.equals(request.cookie("userId"))) {
            result = error(1985, "the cookie names another account");
        } else {
            try {
                result = answer.answer(token.account, params);
            } catch (Refusal r) {
                result = error(r.code, r.getMessage());
            }
        }
        return Reply.text(200, CryptoUtils.encryptAes(result.toString(), token.security));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("errcode", 200);
    }

    private static JSONObject error(int code, String description) throws JSONException {
        return new JSONObject().put("errcode", code).put("errDesc", description);
    }

    /** The account's process; 1991 (illegal order) when there is none. */
    private Process process(Account account, Map<String, String> params) throws Refusal {
        Process process = server.processes.get(params.get("processId"));
        if (process == null || process.account != account) {
            throw new Refusal(1991, "unknown process");
        }
        return process;
    }

    /** The order OrderInfo bound to the process. */
    private static Order order(Process process) throws Refusal {
        if (process.order == null) {
            throw new Refusal(1991, "the process has no order");
        }
        return process.order;
    }

    private static long number(Map<String, String> params, String key) throws Refusal {
        try {
            return Long.parseLong(params.get(key));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "bad " + key);
        }
    }

    /** ENDPOINT_DEVICE_ID: the device id follows from what the device tells about itself. */
    private JSONObject registerDevice(Account account, Map<String, String> p) throws Exception {
        String text = p.get("androidId") + "|" + p.get("mac") + "|" + p.get("model") + "|" + p.get("device");
        return ok().put("deviceId", "D" + HashUtils.hash(text.getBytes(StandardCharsets.UTF_8)).substring(0, 16));
    }

    private JSONObject createProcess(Account account, Map<String, String> p) throws Exception {
        Process process = new Process(server.nextId("p"), account);
        server.processes.put(process.id, process);
        return ok().put("processId", process.id);
    }

    /** Binds the process to the order named by the pay request ("order") and tells its price. */
    private JSONObject orderInfo(Account account, Map<String, String> p) throws Exception {
        Process process = process(account, p);
        String orderId;
        try {
            orderId = new JSONObject(p.get("order")).getString(ProtocolKeys.payRequestIdKey);
        } catch (Exception e) {
            throw new Refusal(1991, "no pay request");
        }
        Order order = server.orders.get(orderId);
        if (order == null || order.fee <= 0) {
            throw new Refusal(1991, "unknown order");
        }
        if (order.account != account) {
            throw new Refusal(1990, "the order belongs to another account");
        }
        if (order.paid()) {
            throw new Refusal(1986, "the order is paid");
        }
        process.order = order;
        return ok().put("price", order.fee).put("title", order.title).put("tradeId", order.id)
                .put("balance", account.balance).put("giftcardBalance", 0).put("partnerGiftcardBalance", 0);
    }

    /** Pays the order from the balance (gift cards hold nothing); 2001 when the balance is short. */
    private JSONObject giftcardPayment(Account account, Map<String, String> p) throws Exception {
        Order order = order(process(account, p));
        if (order.paid()) {
            throw new Refusal(1986, "the order is paid");
        }
        if (account.balance < order.fee) {
            throw new Refusal(2001, "balance too low");
        }
        account.balance -= order.fee;
        order.status = ChargeStatus.TRADE_SUCCESS;
        return ok();
    }

    /** The QR text of an Alipay recharge of chargeFee for the process's trade. */
    private JSONObject paytool(Account account, Map<String, String> p) throws Exception {
        tool(p);
        Process process = process(account, p);
        long fee = number(p, "chargeFee");
        if (fee <= 0) {
            throw new Refusal(400, "bad chargeFee");
        }
        return ok().put("qrContent", "alipay-recharge:" + process.id + "?trade=" + p.get("tradeId") + "&fee=" + fee);
    }

    private static void tool(Map<String, String> p) throws Refusal {
        try {
            PaytoolTask.Paytool.valueOf(p.get("paytool"));
        } catch (RuntimeException e) {
            throw new Refusal(400, "unknown paytool");
        }
    }

    /**
     * Charges chargeFee through the account's Alipay agreement into the wallet balance. Without
     * the test's authorization there is no agreement: success false.
     */
    private JSONObject withholding(Account account, Map<String, String> p) throws Exception {
        tool(p);
        process(account, p);
        long fee = number(p, "chargeFee");
        if (!account.alipayAuthorized || !account.agreementId().equals(p.get("targetId"))) {
            return ok().put("success", false).put("errorCode", "AGREEMENT_NOT_EXIST");
        }
        if (fee <= 0) {
            return ok().put("success", false).put("errorCode", "INVALID_FEE");
        }
        account.balance += fee;
        return ok().put("success", true);
    }

    /** The trade state of the process's order (or the order named by tradeId); resultCode 200 once paid. */
    private JSONObject giftcardPay(Account account, Map<String, String> p) throws Exception {
        Process process = process(account, p);
        Order order = process.order != null ? process.order : server.orders.get(p.get("tradeId"));
        if (order == null || order.account != account) {
            throw new Refusal(1991, "unknown trade");
        }
        JSONObject answer = ok().put("tradeStatus", order.status.name()).put("amount", order.fee);
        return order.paid() ? answer.put("resultCode", 200) : answer;
    }
}
