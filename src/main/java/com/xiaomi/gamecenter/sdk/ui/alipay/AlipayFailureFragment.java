/*
 * Shows the payment failure screen: the error texts taken from the arguments, a back button that
 * closes the host activity, and an unbind request for the current account sent on creation. The
 * texts are read in onCreate, the views are found in onViewCreated, and the two are joined in
 * onStart. The unbind reply goes to FailureRetryCallback.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.accounts.Account;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.http.UnbindRequest;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.BackHandledFragment;
import com.xiaomi.payment.data.AccountSession;

public class AlipayFailureFragment extends BackHandledFragment {
    
    String              errCode;
    String              errDesc;
    String              errSubDesc;
    TextView            errorView;
    TextView            subErrorView;
    Button              backButton;
    /**
     * Built when the fragment is constructed, so the same listener is attached again on each
     * onStart.
     */
    private View.OnClickListener backListener = new FailureBackListener(this);
    
    public AlipayFailureFragment() {
    }
    
    @Override
    public final boolean handleBack() {
        // Returning false lets the activity's own back handling run.
        return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Arguments must be set; if getArguments returned null, the reads below would throw.
        Bundle bundle = getArguments();
        errCode = bundle.getString("errcode");
        errDesc = bundle.getString("errDesc");
        errSubDesc = bundle.getString("errSubDesc");
        String accountName;
        Account account = miui.a.a.a(getActivity());
        // Without an Account no unbind is sent, and the error screen still shows.
        if(account != null){
            accountName = AccountSession.create(account).getAccountName();
            UnbindRequest unbindrequest = new UnbindRequest(accountName, false,
               getActivity());
            unbindrequest.setListener(new FailureRetryCallback(this));
            unbindrequest.execute();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
            Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        return layoutinflater.inflate(R.layout.alipay_pay_failure, null);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // errorView is null until onViewCreated has run, so without a view nothing is filled.
        if (errorView != null) {
            // An empty or null errDesc falls back to the generic failure string.
            if (!TextUtils.isEmpty(errDesc))
                errorView.setText(errDesc);
            else
                errorView.setText(getString(R.string.order_payment_failure));
            subErrorView.setText(errSubDesc);
            backButton.setOnClickListener(backListener);
            // Focus goes to the back button so key navigation starts on it.
            backButton.requestFocus();
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        errorView = (TextView) view.findViewById(R.id.txt_failure);
        subErrorView = (TextView) view.findViewById(R.id.txt_sub_failure);
        backButton = (Button) view.findViewById(R.id.button_back);
    }
}
