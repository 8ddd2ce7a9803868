package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.protocol.MessageInfo;

final class MessageLoadThread extends Thread
{
  final ViewForLoginMessage loginMessage;

  MessageLoadThread(ViewForLoginMessage paramViewForLoginMessage)
  {
    super();
    loginMessage = paramViewForLoginMessage;
  }

  @Override
  public final void run()
  {
    try
    {
      loginMessage.messageInfo = (MessageInfo) loginMessage.getIntent().getParcelableExtra("msginfo");
      if (loginMessage.messageInfo == null)
      {
        loginMessage.handler.sendEmptyMessage(20000);
      }
      else if ((200 == loginMessage.messageInfo.getMsgId()) && (1 != loginMessage.messageInfo.getMsgType()))
      {
        String content = loginMessage.messageInfo.getContent();
        String str = loginMessage.messageInfo.getSubtitle();
        if ((!TextUtils.isEmpty(content)) && ("7".equals(content)))
        {
          if ((!TextUtils.isEmpty(str)) && ("1".equals(str)))
          {
            loginMessage.handler.sendMessage(loginMessage.handler.obtainMessage(30000, loginMessage.messageInfo));
          }
          else
          {
            loginMessage.handler.sendEmptyMessage(20000);
          }
        }
        else
        {
          loginMessage.handler.sendEmptyMessage(20000);
        }
      }
      else
      {
        loginMessage.handler.sendEmptyMessage(20000);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      loginMessage.handler.sendEmptyMessage(20000);
    }
  }
}
