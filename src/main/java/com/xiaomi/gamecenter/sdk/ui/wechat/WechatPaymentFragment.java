/*
 * Shows the WeChat payment QR code and polls the order until it reaches a final state.
 * onViewCreated binds the image and hint views. onStart renders the code and fee from the
 * arguments, then starts a Timer that runs WechatOrderPollTask every 5 seconds after an initial
 * 5-second delay. The poll task reports through this fragment's handler, which switches the host
 * activity to the success or failure screen, and onDestroy cancels the timer.
 */
package com.xiaomi.gamecenter.sdk.ui.wechat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.e.QrCodeEncoder;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.BackHandledFragment;

import java.util.Timer;

public class WechatPaymentFragment extends BackHandledFragment {

	/**
	 * Created with the fragment, so poll results posted from the Timer thread are handled on the
	 * creating thread.
	 */
	Handler handler = new WechatPaymentHandler(this);
	ImageView qrCodeView;
	TextView scanHintText;
	String orderId;
	MiAppEntry appEntry;
	Timer pollTimer;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
    	return inflater.inflate(R.layout.wechat_payment, null);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pollTimer != null) {
			// Timer.cancel stops further runs but lets a poll that is already running finish.
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	@Override
    public void onStart() {
		super.onStart();
		orderId = getArguments().getString("order_id");
		appEntry = getArguments().getParcelable("app");
		String codeUrl = getArguments().getString("qr_code");
		// A missing or non-numeric "payFee" makes Long.parseLong throw. The hint shows the fee
		// divided by 100, so "1250" is displayed as 12.5.
		long fee = Long.parseLong(getArguments().getString("payFee"));
		Bitmap bitmap = QrCodeEncoder.encodeQrCode(codeUrl, getResources().getDimensionPixelOffset(R.dimen.qr_code_size));
		qrCodeView.setImageBitmap(bitmap);
		scanHintText.setText(Html.fromHtml(getResources().getString(R.string.wechat_payment_scancode, fee / 100f)));

		// Poll the order status every five seconds
		if (pollTimer != null) {
			// onStart can run again when the fragment restarts, and cancelling first keeps two
			// timers from polling at once.
			pollTimer.cancel();
		}
		pollTimer = new Timer();
		pollTimer.schedule(new WechatOrderPollTask(this), 5000, 5000);
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        qrCodeView = (ImageView) view.findViewById(R.id.img_code);
        scanHintText = (TextView) view.findViewById(R.id.wechat_auth_content);
    }

 	@Override
	public final boolean handleBack() {
		return false;
	}
}
