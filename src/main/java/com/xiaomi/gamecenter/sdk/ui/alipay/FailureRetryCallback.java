/*
 * Listener for the unbind request sent by AlipayFailureFragment. On a reply that passes
 * ResponseValidator it builds a ResultResponse from the body and calls isSuccess; onError does
 * nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import com.xiaomi.gamecenter.sdk.protocol.http.DkResponse;
import com.xiaomi.gamecenter.sdk.protocol.http.ResultResponse;
import com.xiaomi.gamecenter.sdk.protocol.http.ResponseListener;
import com.xiaomi.gamecenter.sdk.protocol.http.ResponseValidator;

final class FailureRetryCallback implements ResponseListener {
    
    final AlipayFailureFragment fragment;
    
    FailureRetryCallback(AlipayFailureFragment alipayfailurefragment) {
        fragment = alipayfailurefragment;
    }
    
    @Override
    public final void onError() {
    }
    
    @Override
    public final void onSuccess(DkResponse dkresponse) {
        if (ResponseValidator.isSuccess(dkresponse))
            new ResultResponse(dkresponse.getBody()).isSuccess();
    }
}
