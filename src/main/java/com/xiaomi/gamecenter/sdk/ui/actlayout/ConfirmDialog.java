/*
 * Activity showing confirm_dialog_layout with a confirm and a cancel button, each wired to a
 * listener that receives this activity; RechargeActivity opens it with request code 1026 on back
 * and finishes if it returns RESULT_OK.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

/**
 * ConfirmDialog Activity
 */
public class ConfirmDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog_layout);
        Button btn_positive = (Button) findViewById(R.id.action_confirm);
        btn_positive.setOnClickListener(new PositiveClickListener(this));
        Button btn_negative = (Button) findViewById(R.id.action_cancel);
        btn_negative.setOnClickListener(new NegativeClickListener(this));
    }

}
