package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.protocol.http.QueryAuthStateRequest;

import java.util.TimerTask;

/**
 * Performs one poll of the authorization state. The callback cancels this task once authorization
 * succeeds.
 */
final class AuthPollTask extends TimerTask {
    
    final AlipayAuthFragment fragment;
    private final String     userId;
    private final boolean    testMode;
    
    public AuthPollTask(AlipayAuthFragment alipayauthfragment, String s, boolean flag) {
        fragment = alipayauthfragment;
        userId = s;
        testMode = flag;
    }
    
    @Override
    public final void run() {
        String s = userId;
        boolean flag = testMode;
        // getActivity returns null when the fragment is detached, and the request is built with
        // that value as is.
        Activity activity = fragment.getActivity();
        QueryAuthStateRequest queryauthstaterequest = new QueryAuthStateRequest(s,
                flag, activity);
        queryauthstaterequest.setListener(new AuthPollCallback(this));
        queryauthstaterequest.execute();
    }
}
