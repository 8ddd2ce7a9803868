/*
 * A Handler that shows a short Toast with the message's String payload when what is 10001, and
 * ignores every other message.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler
{

    final MiGameSDKApplication application;

    ToastHandler(MiGameSDKApplication application)
    {
        // The no-argument Handler constructor binds to the Looper of the constructing thread.
        super();
        this.application = application;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 10001:
            String text = (String)message.obj;
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
