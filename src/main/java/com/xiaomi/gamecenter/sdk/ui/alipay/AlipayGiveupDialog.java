/*
 * Activity that asks the user to confirm giving up the payment. Its two buttons set
 * RESULT_CANCELED or RESULT_OK and finish, and the starting activity receives that result in
 * onActivityResult.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

public class AlipayGiveupDialog extends Activity {
    
    public AlipayGiveupDialog() {
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_giveup_pay);
        ((Button) findViewById(R.id.action_cancel))
                .setOnClickListener(new GiveupCancelListener(this));
        ((Button) findViewById(R.id.action_confirm))
                .setOnClickListener(new GiveupConfirmListener(this));
    }
}
