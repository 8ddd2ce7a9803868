/*
 * Timer job for AlipayAuthFragment that sends one authorization-state request per run;
 * AuthPollCallback handles the reply and cancels this task when it reads code 0.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.protocol.http.QueryAuthStateRequest;

import java.util.TimerTask;

final class AuthPollTask extends TimerTask {
    
    final AlipayAuthFragment fragment;
    private final String     userId;
    private final boolean    testMode;
    
    public AuthPollTask(AlipayAuthFragment alipayauthfragment, String userId, boolean testMode) {
        fragment = alipayauthfragment;
        this.userId = userId;
        this.testMode = testMode;
    }
    
    @Override
    public final void run() {
        // Runs on the Timer thread; if the fragment is detached, getActivity returns null and that
        // null goes into the request.
        Activity activity = fragment.getActivity();
        QueryAuthStateRequest queryauthstaterequest = new QueryAuthStateRequest(userId,
                testMode, activity);
        queryauthstaterequest.setListener(new AuthPollCallback(this));
        queryauthstaterequest.execute();
    }
}
