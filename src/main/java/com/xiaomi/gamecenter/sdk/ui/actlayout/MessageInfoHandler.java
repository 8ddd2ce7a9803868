package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.account.AccountLogin;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.MessageInfo;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.stat.EventLogger;
import com.xiaomi.gamecenter.sdk.ui.window.FloatWindowManager;

final class MessageInfoHandler extends Handler
{
  final ViewForLoginMessage loginMessage;

  MessageInfoHandler(ViewForLoginMessage paramViewForLoginMessage)
  {
    loginMessage = paramViewForLoginMessage;
  }

  @Override
  public final void dispatchMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 40000:
      EventLogger.logEvent("mess", "button",
          loginMessage.settings.getBoolean(ProtocolKeys.KEY_MESSAGE_BUTTON, false) ? 1 : 0,
          AccountLogin.lastTag, -1L, loginMessage.appEntry);
      return;
    case 20000:
      ViewForLoginMessage.setMessageState(loginMessage, false, false);
      return;
    case 10000:
      ViewForLoginMessage.loadMessage(loginMessage);
      return;
    case 30000:
      MessageInfo localMessageInfo2 = (MessageInfo)paramMessage.obj;
      ViewForLoginMessage.showMessage(loginMessage, localMessageInfo2);
      return;
    case 50000:
    }
    LocalSession localLocalSession = LocalSession.load();
    if (localLocalSession != null)
    {
      FloatWindowManager.getInstance().showMessage(localLocalSession.getSignature(),
          loginMessage.messageInfo.getStatus(), loginMessage.msgCenter);
    }
    ViewForLoginMessage.setMessageState(loginMessage, true, false);
  }
}
