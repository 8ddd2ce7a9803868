/*
 * Handles the message screen's events. 10000 starts loading, and 30000 shows the MessageInfo
 * carried in obj. 20000 returns a negative result without showing anything, and 40000 logs a
 * button event. 50000 stores the don't-show-again choice under the saved session's signature, then
 * returns a positive result.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.account.AccountLogin;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.MessageInfo;
import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.ui.window.MsgTaskStore;

final class MessageInfoHandler extends Handler
{
  final ViewForLoginMessage loginMessage;

  MessageInfoHandler(ViewForLoginMessage loginMessage)
  {
    this.loginMessage = loginMessage;
  }

  /**
   * Overriding dispatchMessage means messages bypass handleMessage, and any Runnable posted to
   * this handler is never run.
   */
  @Override
  public final void dispatchMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return;
    case 40000:
      // The logged value is 0 when dontShowAgain is set and 1 otherwise.
      EventLogger.reportWithDefaults("mess", "button",
          loginMessage.dontShowAgain ? 0 : 1,
          AccountLogin.lastTag, -1L, loginMessage.appEntry);
      return;
    case 20000:
      ViewForLoginMessage.returnResult(loginMessage, false, false);
      return;
    case 10000:
      ViewForLoginMessage.startLoading(loginMessage);
      return;
    case 30000:
      MessageInfo messageInfo = (MessageInfo)msg.obj;
      ViewForLoginMessage.showMessage(loginMessage, messageInfo);
      return;
    case 50000:
    }
    LocalSession session = LocalSession.load();
    // Without a saved session nothing is stored, but the positive result is still returned.
    if (session != null)
    {
      MsgTaskStore.init(loginMessage);
      MsgTaskStore.getInstance().setTask(session.getSignature(),
          loginMessage.messageInfo.getMsgId(), loginMessage.dontShowAgain);
    }
    ViewForLoginMessage.returnResult(loginMessage, true, false);
  }
}
