/*
 * Hosts the WeChat QR-code payment flow. onCreate reads the order details from the launching
 * Intent and, when a "buy_info" parcel is present, starts WechatQrCodeFetcher on a new thread. Its
 * result reaches WechatQrCodeHandler, which shows the fragment tagged "WechatPayment". Later, the
 * success and failure methods each remove that fragment before showing their own. Back presses go
 * to the most recently registered fragment and fall back to the default behaviour.
 */
package com.xiaomi.gamecenter.sdk.ui.wechat;

import android.os.Bundle;
import android.os.Handler;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.BackHandleInterface;
import com.xiaomi.gamecenter.sdk.ui.BackHandledFragment;
import com.xiaomi.gamecenter.sdk.ui.actlayout.BasePayActivity;
import com.xiaomi.gamecenter.sdk.ui.actlayout.WhoPaySuccess;

public class WechatPaymentActivity extends BasePayActivity implements BackHandleInterface {
	private BackHandledFragment currentFragment;
	
	MiAppEntry appEntry;
	String orderId3;
	String payFee;
	String title;
	private MiBuyInfo buyInfo;
	/**
	 * A Handler made with no arguments binds to the creating thread's looper, so posts from the
	 * fetcher thread are handled on the activity's main thread.
	 */
	Handler handler = new WechatQrCodeHandler(this);

	public final void showSuccessFragment(Bundle bundle) {
		// The QR-code fragment is removed before the result fragment is shown in R.id.wrapper.
		fragmentSwitcher.removeFragment("WechatPayment");
        fragmentSwitcher.showFragment(WechatPaySuccessFragment.class, R.id.wrapper,
        		"WechatPaySuccessFragment", true, bundle);
	}

	public final void showFailFragment(Bundle bundle) {
		fragmentSwitcher.removeFragment("WechatPayment");
        fragmentSwitcher.showFragment(WechatPayFailFragment.class, R.id.wrapper,
                "WechatPayFailFragment", true, bundle);
	}

	@Override
	public final void onPaySuccess(WhoPaySuccess whoPay) {
	}

	@Override
	public final void registerFragment(BackHandledFragment fragment) {
		// The latest registration replaces any earlier one; only that fragment is asked about back
		// presses.
		currentFragment = fragment;
		
	}
	
	@Override
	public void onBackPressed() {

		// 这里交由当前Fragment来处理这个按键事件。
		if (currentFragment == null || !currentFragment.handleBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_activity);

		Bundle extras = getIntent().getExtras();

		buyInfo = extras.getParcelable("buy_info");
		appEntry = extras.getParcelable("app");
		orderId3 = extras.getString("order_id");
		payFee = extras.getString("payFee");
		title = extras.getString("title");

    	// Without a "buy_info" parcel no payment is requested, and the activity stays on its bare
    	// layout.
    	if (buyInfo != null) {
    		Thread t = new Thread(new WechatQrCodeFetcher(this));
    		t.start();
    	}
	}
}
