/*
 * The 2 s timer starts in onCreate and does not depend on the view. When it fires, run() sets the
 * result and finishes the host activity. The fragment is itself the Runnable posted to the
 * handler, so it is both the scheduled task and the thing that removes it.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

/**
 * Shows that the payment succeeded, then closes the host (ViewOrderActivity or RechargeActivity)
 * with RESULT_OK after a short delay. The argument "who_pay" (a WhoPaySuccess ordinal) is handed
 * back in the result, where ViewOrderActivity reads it for its stats.
 */
public class PaySuccessFragment extends Fragment implements Runnable {

    /**
     * The handler is created with the fragment and binds to the Looper of that thread, so run()
     * executes there.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is posted with a delay of 2000 ms.
        handler.postDelayed(this, 2000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pay_success_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView successText = (TextView) view.findViewById(R.id.txt_success);
        successText.setText(getString(R.string.order_payment_success));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment destroyed before the delay ends no longer closes its activity.
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        Intent data = new Intent();
        // The fragment must be created with an arguments Bundle. A missing "who_pay" key reads as
        // 0.
        data.putExtra("who_pay", getArguments().getInt("who_pay"));
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
