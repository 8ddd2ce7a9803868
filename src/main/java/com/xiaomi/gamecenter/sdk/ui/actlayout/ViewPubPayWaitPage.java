/*
 * Runs a waiting screen that takes one purchase from order creation through payment to a charge
 * query. onCreate reads the action request extras, choosing the offline or online buy info by
 * fromPage, then posts to its handler. createOrder, startPayRequest and startChargeQuery each
 * start a worker thread that is handed this page. startPayment launches the payment step, and
 * onActivityResult turns its result into handler messages. fromPage picks the offline or online
 * fields throughout, so the matching buy info and order must be set before the order methods run.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.component.EmptyLoadingView;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.protocol.OrderInfo;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;

import org.json.JSONObject;

public class ViewPubPayWaitPage extends ViewPubPayBasePage {
	EmptyLoadingView         loadingView;
	/**
	 * Created in the constructor so it exists before onCreate, notifyResult and the worker threads
	 * post to it.
	 */
	Handler                  handler;
	/**
	 * "offline" selects buyInfoOffline and offlineOrder; any other value selects the online pair.
	 */
	String                   fromPage;
	/**
	 * JSON text whose "verify" field holds a second JSON document carrying "market".
	 */
	String                   verifyJson;
	long                     createTime;
	/**
	 * Stays zero until createOrder runs, and is passed on unchanged in the payment bundle.
	 */
	long                     orderCreateTime;
	MiBuyInfoOnline          buyInfoOnline;
	MiBuyInfoOffline         buyInfoOffline;
	OrderInfo                onlineOrder;
	OrderInfo                offlineOrder;
	long                     startTime = 0;
	int                      retryTime;
	OrderQueryHelper         orderHelper;

	public ViewPubPayWaitPage() {
		handler = new PayWaitHandler(this);
		startTime = 0;
		createTime = 0;
	}

	/**
	 * loadingView is built only in createContentView, so calls made before that do nothing.
	 */
	void showLoading() {
		if (loadingView != null)
			loadingView.showLoading(true);
	}

	/**
	 * Stamps the order time before the thread starts, so startPayment reports when the request
	 * began.
	 */
	void createOrder() {
		orderCreateTime = System.currentTimeMillis();
		if (fromPage.equals("offline")) {
			new PrepayOrderThread(this).start();
		} else {
			new SubmitOrderThread(this).start();
		}
	}

	void startPayRequest() {
		new PaymentCreateOrderThread(this).start();
	}

	void startChargeQuery() {
		new PollChargeResultThread(this).start();
	}

	// the order id the charge query asks for
	final String getProductId() {
		return fromPage.equals("offline") ? offlineOrder.getOrderId() : onlineOrder.getOrderId();
	}

	/**
	 * Each order value is read from the branch fromPage selects, so the matching order and buy
	 * info must already be filled in.
	 */
	void startPayment() {
		Bundle bundle = new Bundle();
		bundle.putString("payment_order", fromPage.equals("offline")
				? offlineOrder.getPaymentOrder() : onlineOrder.getPaymentOrder());
		bundle.putString("marketType", getMarketType());
		bundle.putString("verify", verifyJson);
		bundle.putParcelable("app", appEntry);
		bundle.putString("order_id", fromPage.equals("offline")
				? offlineOrder.getOrderId() : onlineOrder.getOrderId());
		bundle.putLong("order_create_time", orderCreateTime);
		// the wallet order page reads the cp order id from a MiBuyInfo
		MiBuyInfo buyInfo = new MiBuyInfo();
		buyInfo.setCpOrderId(fromPage.equals("offline") ? buyInfoOffline.getCpOrderId() : buyInfoOnline.getCpOrderId());
		bundle.putParcelable("buy_info", buyInfo);
		PaymentLauncher.launch(this, bundle);
	}

	/**
	 * The inner document is parsed from the string value of "verify". A null verifyJson, a parse
	 * error or a missing key all yield null, and errors are only printed.
	 */
	final String getMarketType() {
		String market = null;
		try {
			if (verifyJson != null) {
				JSONObject object = new JSONObject(verifyJson);
				JSONObject verifyM = new JSONObject(object.getString("verify"));
				market = verifyM.getString("market").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return market;
	}

	void showPayFailed() {
		hideLoading();
		OrderQueryHelper.showDialog(this, new PayFailedCallback(this));
	}

	/**
	 * Copies seven role fields from the "gameinfo" bundle. org.json drops a key whose value is
	 * null, so absent fields are left out. If none are present the object has length zero and null
	 * is returned, as when the bundle or dataAction is missing.
	 */
	final String getGameInfo() {
		String gameinfo = null;
		if (dataAction != null) {
			Bundle bundle = dataAction.extras.getBundle("gameinfo");
			if (bundle != null && bundle.size() > 0) {
				JSONObject object = new JSONObject();
				try {
					object.put(ProtocolKeys.KEY_ROLE_ID, bundle.get(ProtocolKeys.KEY_ROLE_ID));
					object.put(ProtocolKeys.KEY_ROLE_NAME, bundle.get(ProtocolKeys.KEY_ROLE_NAME));
					object.put(ProtocolKeys.KEY_ROLE_LEVEL, bundle.get(ProtocolKeys.KEY_ROLE_LEVEL));
					object.put(ProtocolKeys.KEY_SERVER_NAME, bundle.get(ProtocolKeys.KEY_SERVER_NAME));
					object.put(ProtocolKeys.KEY_VIP_LEVEL, bundle.get(ProtocolKeys.KEY_VIP_LEVEL));
					object.put(ProtocolKeys.KEY_BALANCE, bundle.get(ProtocolKeys.KEY_BALANCE));
					object.put(ProtocolKeys.KEY_PARTY_NAME, bundle.get(ProtocolKeys.KEY_PARTY_NAME));
					if (object.length() > 0)
						gameinfo = object.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return gameinfo;
	}

	final void hideLoading() {
		if (loadingView != null)
			loadingView.hideLoading(false, false);
	}

	@Override
	protected final void notifyResult(int statusCode, boolean notifyState) {
		// statusCode travels as the message object and notifyState as arg2 (1 or 0), so the result
		// is handled on the handler's thread.
		Message message = handler.obtainMessage(
				90001, Integer.valueOf(statusCode));
		message.arg2 = notifyState ? 1 : 0;
		handler.sendMessage(message);
	}

	@Override
	protected final RelativeLayout.LayoutParams createLayoutParams() {
		// The page fills the screen with a translucent background over what lies beneath.
		rootLayout.setBackgroundColor(getResources().getColor(R.color.translucent_background));
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected final View createContentView() {
		RelativeLayout container = new RelativeLayout(this);
		container.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Marks when the page was built and sends status 6 before the loading view exists.
		createTime = System.currentTimeMillis();
		orderHelper = OrderQueryHelper.getInstance();
		notifyResult(6, false);
		loadingView = new EmptyLoadingView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		container.addView(loadingView, params);
		return container;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1024:
			// RESULT_OK posts 60000; code 1 posts 40000 with an error text; any other code, such
			// as a cancel, posts 40001 and sends a stats report.
			if (resultCode == RESULT_OK) {
				handler.sendEmptyMessage(60000);
			} else if (resultCode == 1) {
				String errInfo = null;
				// Reset so a code from an earlier attempt is not kept when no data comes back.
				payErrorCode = 0;
				if (data != null) {
					String errDesc = data.getStringExtra("pay_err_desc");
					payErrorCode = data.getIntExtra("pay_err_code", 0);
					errInfo = getErrorMessage(payErrorCode);
					// a description sent with the result takes precedence
					if (!TextUtils.isEmpty(errDesc)) {
						errInfo = errDesc;
					}
				}
				Message msg = handler.obtainMessage(
						40000, errInfo);
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(40001);
				StatsReporter.getInstance().report(
						RequestParams.create("pay", appEntry, 0L, "", 18));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataAction = getActionRequest();
		if (dataAction != null) {
			extras = dataAction.extras;
			// A class loader must be set before getParcelable can unmarshal the BuyInfo
			// parcelable.
			extras.setClassLoader(MiBuyInfoOffline.class.getClassLoader());
			fromPage = extras.getString("fromPage");
			if (fromPage.equals("offline")) {
				extras.setClassLoader(MiBuyInfoOffline.class.getClassLoader());
				buyInfoOffline = (MiBuyInfoOffline) extras
						.getParcelable("BuyInfo");
			} else {
				extras.setClassLoader(MiBuyInfoOnline.class.getClassLoader());
				buyInfoOnline = (MiBuyInfoOnline) extras
						.getParcelable("BuyInfo");
			}
		}
		// Posted even when there is no action request, so the handler always gets this first
		// message.
		handler.sendEmptyMessage(90000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
