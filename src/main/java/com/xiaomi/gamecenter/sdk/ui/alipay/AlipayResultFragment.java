/*
 * Starts a 2 s timer in onCreate that sends message 1001 to an AlipayResultHandler holding this
 * fragment; that handler closes the activity. The view only shows the success text. Since
 * handleBack always returns true, the timer is the only way this screen ends by itself.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.BackHandledFragment;

/**
 * Shows that the Alipay withholding succeeded, then closes the activity with result 5 after a
 * short delay (AlipayResultHandler, message 1001), so the order page goes on to pay.
 */
public class AlipayResultFragment extends BackHandledFragment {
    
    TextView            successView;
    /**
     * The handler is built with this fragment while the fragment is constructed, and keeps a
     * reference to it.
     */
    Handler             handler = new AlipayResultHandler(this);
    
    public AlipayResultFragment() {
    }
    
    /**
     * Back is consumed until the screen closes by itself.
     */
    @Override
    public final boolean handleBack() {
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message is queued from onCreate, so the delay counts from creation, not from when
        // the view appears.
        handler.sendEmptyMessageDelayed(1001, 2000L);
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
            Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        // The layout is inflated with a null parent, so no container is used when applying its
        // root LayoutParams.
        return layoutinflater.inflate(R.layout.pay_success_fragment, null);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment destroyed before the delay ends no longer closes its activity.
        handler.removeMessages(1001);
    }
    
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The success text view is kept as a field.
        successView = (TextView) view.findViewById(R.id.txt_success);
        successView.setText(getString(R.string.order_payment_success));
    }
}
