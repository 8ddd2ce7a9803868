/*
 * Failure screen that reads its texts from the arguments in onCreate, binds its views in
 * onViewCreated and fills them in onStart, so it relies on that lifecycle order. An empty or
 * missing "errDesc" falls back to the generic failure string, while "errSubDesc" is shown as
 * given. Back presses are not consumed here.
 */
package com.xiaomi.gamecenter.sdk.ui.wechat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.BackHandledFragment;

public class WechatPayFailFragment extends BackHandledFragment {

	String errDesc;
	String errSubDesc;
	TextView failureText;
	TextView subFailureText;
	Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		errDesc = arguments.getString("errDesc");
		errSubDesc = arguments.getString("errSubDesc");
	}

	/**
	 * One listener is made for each fragment instance and holds that fragment.
	 */
	private View.OnClickListener backClickListener = new WechatPayFailBackListener(this);

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
    	// With a null root, layout parameters declared on the layout's root element are not
    	// applied.
    	return inflater.inflate(R.layout.alipay_pay_failure, null);
    }

	@Override
    public void onStart() {
		super.onStart();
		// Nothing is filled in if the views were never bound.
		if (failureText == null) {
			return;
		}
		if(!TextUtils.isEmpty(errDesc)){
			failureText.setText(errDesc);
		}else{
			failureText.setText(getString(R.string.order_payment_failure));
		}
		subFailureText.setText(errSubDesc);
		backButton.setOnClickListener(backClickListener);
		// Gives the back button the initial focus, so key navigation starts on it.
		backButton.requestFocus();
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        failureText = (TextView) view.findViewById(R.id.txt_failure);
    	subFailureText = (TextView) view.findViewById(R.id.txt_sub_failure);
    	backButton = (Button) view.findViewById(R.id.button_back);
    }

 	@Override
	public final boolean handleBack() {
		// Returning false lets the activity run its default back handling.
		return false;
	}
}
