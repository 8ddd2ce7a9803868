/*
 * Starts a 2 s timer in onCreate that sends message 1001 to a WechatSuccessHandler built with this
 * fragment; that handler closes the activity. The view only shows the success text. Since
 * handleBack always returns true, the timer is the only way the screen closes by itself.
 */
package com.xiaomi.gamecenter.sdk.ui.wechat;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.BackHandledFragment;

/**
 * Shows that the WeChat payment succeeded, then closes the activity with result 110 after a short
 * delay (WechatSuccessHandler, message 1001).
 */
public class WechatPaySuccessFragment extends BackHandledFragment {

	TextView successText;
	/**
	 * The handler is built while the fragment is constructed, holding a reference to it.
	 */
	Handler handler = new WechatSuccessHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The message is queued from onCreate, so the delay counts from creation, not from when
		// the view is shown.
		handler.sendEmptyMessageDelayed(1001, 2000L);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
    	// The layout is inflated with a null parent, so no container is used when applying its
    	// root LayoutParams.
    	return inflater.inflate(R.layout.pay_success_fragment, null);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A fragment destroyed before the delay ends no longer closes its activity.
		handler.removeMessages(1001);
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        successText = (TextView) view.findViewById(R.id.txt_success);
        successText.setText(getString(R.string.order_payment_success));
    }

 	/**
 	 * Back is consumed until the screen closes by itself.
 	 */
 	@Override
	public final boolean handleBack() {
		return true;
	}
}
