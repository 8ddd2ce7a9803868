/*
 * Back button of the failure screen; it closes the whole host activity instead of returning to an
 * earlier fragment.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.view.View;

final class FailureBackListener implements View.OnClickListener {
    
    final AlipayFailureFragment fragment;
    
    FailureBackListener(AlipayFailureFragment alipayfailurefragment) {
        fragment = alipayfailurefragment;
    }
    
    @Override
    public final void onClick(View view) {
        fragment.getActivity().finish();
    }
}
