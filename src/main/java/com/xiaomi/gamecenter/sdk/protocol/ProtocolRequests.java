/*
 * Static entry points for the flows; each one runs a single request and blocks its caller until a
 * parser or null comes back. Every call creates a signer, passes that same signer to both the
 * request and a fresh executor, casts the returned ResponseParser to the parser class it asked
 * for, and unwraps the result. Plain requests go through RequestExecutor and the wechat ones
 * through SignedRequestExecutor. Nothing is kept between calls.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;
import com.xiaomi.gamecenter.sdk.protocol.wechat.CheckOrderRequest;
import com.xiaomi.gamecenter.sdk.protocol.wechat.CreateOrderRequest;
import com.xiaomi.gamecenter.sdk.protocol.wechat.CreateUnifiedOrderResponse;
import com.xiaomi.gamecenter.sdk.protocol.wechat.CreateUnifiedOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.wechat.PayInfoResponse;
import com.xiaomi.gamecenter.sdk.protocol.wechat.UnifiedOrderRequest;
import com.xiaomi.gamecenter.sdk.protocol.wechat.WechatPayInfo;

/**
 * The server calls the flows make. Each call builds its request and a new executor (an executor
 * serves a limited number of calls) and returns what the parser read, or null/false when there was
 * no answer. The wechat requests go through SignedRequestExecutor, whose parsers keep errcode and
 * errorMsg in the JSON.
 */
public final class ProtocolRequests {

	/**
	 * Creates a new provider for each call, so no provider state is shared between calls.
	 */
	private static RequestSigner host() {
		return new DevHostProvider();
	}

	/**
	 * Builds a throwaway executor per call; responseClass tells it which parser to create, and the
	 * caller casts the result back to that class.
	 */
	private static ResponseParser execute(Context context, RequestSigner signer,
			BaseRequest request, Class<?> responseClass) {
		return new RequestExecutor(context, null, signer).execute(request, responseClass);
	}

	/**
	 * Same as execute but goes through SignedRequestExecutor; only the three wechat calls below
	 * use it.
	 */
	private static ResponseParser executeSigned(Context context, RequestSigner signer,
			BaseRequest request, Class<?> responseClass) {
		return new SignedRequestExecutor(context, null, signer).execute(request, responseClass);
	}

	public static QueryChargeOrderResult queryChargeOrder(Context context, String orderId,
			MiAppEntry entry) {
		RequestSigner signer = host();
		QueryChargeOrderResponse response = (QueryChargeOrderResponse) execute(context, signer,
				new ChargeOrderRequest(context, signer, MessageMethod.POST, orderId, entry),
				QueryChargeOrderResponse.class);
		// No parser means there was no answer; even with a parser, getResult may still be null.
		return response == null ? null : response.getResult();
	}

	public static UserInfo getUserInfo(Context context, MiAppEntry entry, String uid) {
		RequestSigner signer = host();
		UserInfoResponse response = (UserInfoResponse) execute(context, signer,
				new UserInfoRequest(context, signer, MessageMethod.GET, entry, uid),
				UserInfoResponse.class);
		// UserInfoRequest carries the given uid; the result is null when there was no answer or
		// the parser held no user info.
		return response == null ? null : response.getUserInfo();
	}

	/**
	 * Verifies the app at the server. Without network the second host is asked.
	 */
	public static boolean checkAvailability(Context context, MiAppEntry entry) {
		// The signer chosen here goes to both the request and the executor, so the whole call
		// targets one host.
		RequestSigner signer = new StagingHostProvider();
		if (DeviceInfoUtil.isNetworkAvailable(context)) {
			signer = host();
		}
		EmptyParser response = (EmptyParser) execute(context, signer,
				new DeviceInfoRequest(context, signer, MessageMethod.POST, entry), EmptyParser.class);
		// A parsed answer with any errcode other than 200 gives false, the same as no answer.
		return response != null && response.getErrcode() == 200;
	}

	public static boolean isServiceOk(Context context, MiAppEntry entry) {
		RequestSigner signer = host();
		EmptyParser response = (EmptyParser) execute(context, signer,
				new AppInfoRequest(context, signer, MessageMethod.GET, entry), EmptyParser.class);
		// AppInfoRequest is the request that signs with ClientConstants.signKey; again only
		// errcode 200 counts as true.
		return response != null && response.getErrcode() == 200;
	}

	public static boolean hasNewNews(Context context, MiAppEntry entry) {
		// CustomMsgRequest turns every failure into 0, so this is false both when there are no
		// messages and when the request fails.
		return new CustomMsgRequest(context, entry).getCount() > 0;
	}

	public static MiMessageResponse queryMessage(Context context, String sign, MiAppEntry entry) {
		RequestSigner signer = host();
		MsgCenterParser response = (MsgCenterParser) execute(context, signer,
				new MsgCenterRequest(context, signer, MessageMethod.GET, sign, entry),
				MsgCenterParser.class);
		// The sign is passed unchanged into MsgCenterRequest as its extra parameter.
		return response == null ? null : response.getResponse();
	}

	public static MiMessageResponse getMessage(Context context, MiAppEntry entry) {
		RequestSigner signer = host();
		CustomMsgParser response = (CustomMsgParser) execute(context, signer,
				new CustomMsgListRequest(context, signer, MessageMethod.GET, entry),
				CustomMsgParser.class);
		return response == null ? null : response.getResponse();
	}

	public static String getAccountName(Context context, MiAppEntry entry) {
		RequestSigner signer = host();
		StringResultParser response = (StringResultParser) execute(context, signer,
				new SessionKeyRequest(context, signer, MessageMethod.GET, entry),
				StringResultParser.class);
		// Null when no answer came or when the parser held no value.
		return response == null ? null : response.getValue();
	}

	public static OrderInfo queryAppInfo(Context context, String productCode, int count,
			String cpOrderId, String cpUserInfo, String amountTimes100, String accountName,
			MiAppEntry entry) {
		RequestSigner signer = host();
		// Despite the name, this creates an order: it sends OrderRequest's order-page form and
		// wraps the resulting ChargeResult in an OrderInfo.
		return toOrderInfo(execute(context, signer, new OrderRequest(context, signer,
				MessageMethod.GET, productCode, count, cpOrderId, cpUserInfo, amountTimes100,
				accountName, entry), ChargeResultParser.class));
	}

	public static OrderInfo createCardOrder(Context context, String cardType, String cardNumber,
			String cardPassword, MiAppEntry entry) {
		RequestSigner signer = host();
		// Java picks OrderRequest's card constructor by its (String, String, String, MiAppEntry)
		// shape.
		return toOrderInfo(execute(context, signer, new OrderRequest(context, signer,
				MessageMethod.GET, cardType, cardNumber, cardPassword, entry),
				ChargeResultParser.class));
	}

	public static OrderInfo createOfflineOrder(Context context, String productCode,
			String cpOrderId, int count, int retryTime, MiAppEntry entry) {
		RequestSigner signer = host();
		// Matches OrderRequest's offline constructor by its (String, String, int, int) shape,
		// which takes the order id before the count.
		return toOrderInfo(execute(context, signer, new OrderRequest(context, signer,
				MessageMethod.GET, productCode, cpOrderId, count, retryTime, entry),
				ChargeResultParser.class));
	}

	public static OrderInfo createOnlineOrder(Context context, String cpOrderId,
			String cpUserInfo, int mili, int retryTime, String gameInfo, MiAppEntry entry) {
		RequestSigner signer = host();
		// mili and retryTime are both ints, so passing them the wrong way round would still
		// compile; the online constructor expects mili first.
		return toOrderInfo(execute(context, signer, new OrderRequest(context, signer,
				MessageMethod.GET, cpOrderId, cpUserInfo, mili, retryTime, gameInfo, entry),
				ChargeResultParser.class));
	}

	private static OrderInfo toOrderInfo(ResponseParser response) {
		// Treats a parser without a ChargeResult the same as no answer, so callers need only a
		// null check on the OrderInfo; the cast relies on every caller running the request with
		// ChargeResultParser.class, as all four do.
		if (response == null || ((ChargeResultParser) response).getResult() == null) {
			return null;
		}
		return new OrderInfo(((ChargeResultParser) response).getResult());
	}

	public static CreateUnifiedOrderResult createUnifiedOrder(Context context, MiBuyInfo info,
			MiAppEntry entry) {
		RequestSigner signer = host();
		CreateUnifiedOrderResponse response = (CreateUnifiedOrderResponse) executeSigned(context,
				signer, new UnifiedOrderRequest(context, signer, MessageMethod.POST, info, entry),
				CreateUnifiedOrderResponse.class);
		// Null when there was no answer; otherwise whatever result the response built from its
		// JSON.
		return response == null ? null : response.getResult();
	}

	/**
	 * CreateOrderRequest sends its second argument as the pay type and its third as the order id.
	 */
	public static WechatPayInfo createWechatPay(Context context, String payType, String orderId,
			String payFee, String title, MiAppEntry entry) {
		RequestSigner signer = host();
		// In this constructor the signer comes after the four payment values, not straight after
		// the context as in the other requests.
		PayInfoResponse response = (PayInfoResponse) executeSigned(context, signer,
				new CreateOrderRequest(context, payType, orderId, payFee, title, signer,
						MessageMethod.POST, entry), PayInfoResponse.class);
		return response == null ? null : response.getPayInfo();
	}

	public static QueryChargeOrderResult queryWechatOrder(Context context, String orderId,
			MiAppEntry entry) {
		RequestSigner signer = host();
		// Fully qualified because this package has its own QueryChargeOrderResponse, used by
		// queryChargeOrder; both kinds of answer end in the same QueryChargeOrderResult type.
		com.xiaomi.gamecenter.sdk.protocol.wechat.QueryChargeOrderResponse response =
				(com.xiaomi.gamecenter.sdk.protocol.wechat.QueryChargeOrderResponse) executeSigned(
						context, signer, new CheckOrderRequest(context, orderId, signer,
								MessageMethod.POST, entry),
						com.xiaomi.gamecenter.sdk.protocol.wechat.QueryChargeOrderResponse.class);
		return response == null ? null : response.getQueryResult();
	}

	/**
	 * True only when the server knows the user and its answer's sign checks out.
	 */
	public static boolean verifyLogin(Context context, MiAppEntry entry) {
		RequestSigner signer = host();
		ExistsParser response = (ExistsParser) execute(context, signer,
				new SignCheckRequest(context, signer, MessageMethod.POST, entry), ExistsParser.class);
		// No answer and an answer whose isExists is false both give false.
		return response != null && response.isExists();
	}

	public static GameLastLoginInfo getLastLoginInfo(Context context, MiAppEntry entry) {
		RequestSigner signer = host();
		LastLoginParser response = (LastLoginParser) execute(context, signer,
				new LastLoginRequest(context, signer, MessageMethod.GET, entry),
				LastLoginParser.class);
		// Null when there was no answer; otherwise whatever the parser holds, which may also be
		// null.
		return response == null ? null : response.getLastLoginInfo();
	}
}
