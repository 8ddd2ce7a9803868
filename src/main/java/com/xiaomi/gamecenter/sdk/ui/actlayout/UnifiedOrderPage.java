/*
 * Order page that shows UnifiedOrderFragment in wrapper_layout and turns results from child
 * activities into its own result: request 1027 maps 110 to RESULT_OK and 111 to code 1 with the
 * data, and request 1025 is passed through unchanged; in each of these cases the page finishes.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

/**
 * 统一下单页面
 */
public class UnifiedOrderPage extends BasePayActivity {

    UnifiedOrderFragment orderFragment;

    /**
     * 成功回调为空实现。
     */
    @Override
    public final void onPaySuccess(WhoPaySuccess walletOrCard) {
    }

    /**
     * Releases the fragment before removing it by the same tag used in onCreate; finish also calls
     * release when the field is set.
     */
    public final void removeOrderFragment() {
        if (orderFragment != null) {
            orderFragment.release();
        }
        fragmentSwitcher.removeFragment("UnifiedOrderFragment");
    }

    @Override
    public void finish() {
        super.finish();
        if (orderFragment != null) {
            orderFragment.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code for 1027 leaves the page open.
        if (requestCode == 1027) {
            if (resultCode == 110) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == 111) {
                setResult(1, data);
                finish();
            }
        } else if (1025 == requestCode) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set content ID
        setContentView(R.layout.view_order_layout);
        orderFragment = (UnifiedOrderFragment) fragmentSwitcher.showFragment(UnifiedOrderFragment.class,
                R.id.wrapper_layout, "UnifiedOrderFragment", true, getIntent().getExtras());
    }
}
