/*
 * Shows a QR code built from the "qrcode" argument and, while the screen exists, polls the
 * authorization state every five seconds through AuthPollTask. The timer is created in onCreate
 * and cancelled in onDestroy, and AuthPollCallback cancels the task itself once a poll returns
 * result code 0. Views are looked up in onViewCreated and filled in onStart, so the code depends
 * on that call order.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.e.QrCodeEncoder;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.BackHandledFragment;

import java.util.Timer;

public class AlipayAuthFragment extends BackHandledFragment {
    
    ImageView              qrImage;
    TextView               authContent;
    /**
     * Created in onCreate, cancelled and set to null in onDestroy.
     */
    private Timer          pollTimer;
    /**
     * Tag under which the activity shows this screen and later removes it in onPayResult.
     */
    public static String   AUTH_TAG = "AlipayAuthFragment";
    
    @Override
    public final boolean handleBack() {
        // Returning false lets the activity's own back handling run.
        return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pollTimer = new Timer();
        // The first poll runs 5000 ms after creation and then every 5000 ms, on the Timer's
        // thread; the signature is read once here, so every poll uses the same user id.
        pollTimer.schedule(new AuthPollTask(this,
                LocalSession.load().getSignature(), false),
                5000L, 5000L);
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup,
            Bundle bundle) {
        super.onCreateView(layoutInflater, viewgroup, bundle);
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        return layoutInflater.inflate(R.layout.alipay_auth_fragment, null);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollTimer != null) {// stop polling the authorization state
            pollTimer.cancel();
            pollTimer = null;
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        Resources res = getResources();
        String qrCode = bundle.getString("qrcode");
        int qrSize = res.getDimensionPixelOffset(R.dimen.qr_code_size);
        // Rebuilt on every onStart, so coming back to the screen redraws the same code.
        Bitmap bitmap = QrCodeEncoder.encodeQrCode(qrCode, qrSize);
        qrImage.setImageBitmap(bitmap);
        String authContentStr = getResources().getString(R.string.order_payment_authorize);
        // The string resource is parsed as HTML so its markup shows as styled text.
        authContent.setText(Html.fromHtml(authContentStr));
    }
    
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        qrImage = (ImageView) view.findViewById(R.id.img_code);
        authContent = (TextView) view.findViewById(R.id.alipay_auth_content);
    }
}
