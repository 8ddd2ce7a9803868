/*
 * Shows the order summary with confirm and cancel buttons and holds the state of the payment once
 * confirmed. onCreate reads the arguments built by AlipayPaymentActivity or OrderQueryCallback,
 * onViewCreated finds the views and starts a loading spinner, and onStart fills the texts and
 * attaches the listeners. PaymentConfirmListener hides the form, shows the loading view, sets
 * confirmed and creates the payment task. PaymentCancelListener opens the give-up dialog. Those
 * listeners read and write the package-private fields directly.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.d.StringCache;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.BackHandledFragment;

public class AlipayPaymentFragment extends BackHandledFragment {
    
    /**
     * Amount in hundredths of the shown unit; onStart divides it by 100 for display.
     */
    long                chargeFee;
    String              processId;
    /**
     * Created on the first confirm; later confirms reuse it.
     */
    AlipayPaymentTask   payTask;
    String              userId;
    private String      title;
    String              targetId;
    private String      tradeId;
    String              chargeOrderId;
    String              paySessionId;
    MiAppEntry          app;
    View                paymentView;
    View                loadingView;
    /**
     * Set by PaymentConfirmListener; once true, handleBack reports back presses as handled, so the
     * host activity does not close during payment.
     */
    boolean             confirmed;
    private TextView    orderInfo;
    private TextView    orderNumber;
    private TextView    alipayMoney;
    private Button      confirmButton;
    private Button      cancelButton;
    private ImageView   loadingImage;
    /**
     * Both listeners are built at construction and attached again on each onStart.
     */
    private View.OnClickListener confirmListener = new PaymentConfirmListener(this);
    private View.OnClickListener cancelListener  = new PaymentCancelListener(this);
    
    public AlipayPaymentFragment() {
    }
    
    @Override
    public final boolean handleBack() {
        return confirmed;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        processId = bundle.getString("processId");
        targetId = bundle.getString("targetId");
        chargeFee = bundle.getLong("chargeFee");
        userId = bundle.getString("userId");
        title = bundle.getString("title");
        tradeId = bundle.getString("tradeId");
        app = (MiAppEntry) bundle.getParcelable("app");
        chargeOrderId = bundle.getString("chargeOrderId");
        // The payment page's session id, used for reporting, is looked up by the charge order id.
        paySessionId = StringCache.getInstance().get(chargeOrderId);
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
            Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        return layoutinflater.inflate(R.layout.alipay_pay_payment, null);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // orderInfo is set only in onViewCreated, so without a view nothing is filled.
        if (orderInfo != null) {
            // A null title shows as empty text.
            orderInfo.setText(this.title != null ? title : "");
            orderNumber.setText(tradeId);
            // chargeFee is divided by 100 for display, e.g. 1999 becomes 19.99, passed as a Float
            // into the format string and then rendered as HTML.
            alipayMoney.setText(Html.fromHtml(getString(
                    R.string.order_payment_content, Float
                            .valueOf((float) chargeFee * 1.0F / 100F))));
            confirmButton.setOnClickListener(confirmListener);
            cancelButton.setOnClickListener(cancelListener);
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        paymentView = view.findViewById(R.id.payment_view);
        orderInfo = (TextView) view.findViewById(R.id.order_info);
        orderNumber = (TextView) view.findViewById(R.id.order_number);
        alipayMoney = (TextView) view.findViewById(R.id.alipay_money);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        loadingView = view.findViewById(R.id.loading_view);
        loadingImage = (ImageView) view.findViewById(R.id.img_loading);
        // The spinner turns 360000 degrees over 2000000 ms around its centre, a linear 0.18
        // degrees per ms or one turn every 2 s, and it repeats without end after a 300 ms delay.
        RotateAnimation rotateanimation = new RotateAnimation(0.0F,
                360000.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateanimation.setDuration(2000000L);
        rotateanimation.setRepeatCount(Animation.INFINITE);
        rotateanimation.setStartOffset(300L);
        rotateanimation.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(rotateanimation);
        // The confirm button gets the first focus for key navigation.
        confirmButton.requestFocus();
    }
}
