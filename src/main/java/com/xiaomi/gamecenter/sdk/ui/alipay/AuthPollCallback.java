/*
 * Handles each authorization poll reply. When the reply passes validation and its result code is
 * 0, a host activity that implements PayResultListener gets the target id, and the poll task is
 * cancelled so no further polls run. Errors and other codes leave polling going.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import com.xiaomi.gamecenter.sdk.protocol.http.AuthResponse;
import com.xiaomi.gamecenter.sdk.protocol.http.DkResponse;
import com.xiaomi.gamecenter.sdk.protocol.http.ResponseListener;
import com.xiaomi.gamecenter.sdk.protocol.http.ResponseValidator;

final class AuthPollCallback implements ResponseListener {
    
    final AuthPollTask task;
    
    AuthPollCallback(AuthPollTask authpolltask) {
        task = authpolltask;
    }
    
    @Override
    public final void onError() {
    }
    
    @Override
    public final void onSuccess(DkResponse dkresponse) {
        if (ResponseValidator.isSuccess(dkresponse)) {
            AuthResponse authresponse = new AuthResponse(dkresponse.getBody());
            if (authresponse.getResultCode() == 0) {
                if (task.fragment.getActivity() instanceof PayResultListener)
                ((PayResultListener) task.fragment.getActivity()).onPayResult(authresponse
                                .getTargetId());
                // Cancelling happens whenever the code is 0, even when the host is not a
                // PayResultListener.
                task.cancel();
            }
        }
    }
}
