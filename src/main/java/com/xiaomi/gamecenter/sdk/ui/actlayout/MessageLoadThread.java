/*
 * Background loader that reads the MessageInfo from the intent's "msginfo" extra and tells the
 * handler whether to show it. Only a message with id 200, a type other than 1, content "7" and
 * subtitle "1" is sent as 30000 with the info attached. Every other case sends 20000, including a
 * missing extra and any exception.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.text.TextUtils;

final class MessageLoadThread extends Thread
{
  final ViewForLoginMessage loginMessage;

  MessageLoadThread(ViewForLoginMessage loginMessage)
  {
    super();
    this.loginMessage = loginMessage;
  }

  @Override
  public final void run()
  {
    try
    {
      // The result is kept on loginMessage so later handler steps can read it, for example the
      // message id used when message 50000 stores the choice.
      loginMessage.messageInfo = loginMessage.getIntent().getParcelableExtra("msginfo");
      if (loginMessage.messageInfo == null)
      {
        loginMessage.handler.sendEmptyMessage(20000);
      }
      else if ((200 == loginMessage.messageInfo.getMsgId()) && (1 != loginMessage.messageInfo.getMsgType()))
      {
        String content = loginMessage.messageInfo.getContent();
        String subtitle = loginMessage.messageInfo.getSubtitle();
        if ((!TextUtils.isEmpty(content)) && ("7".equals(content)))
        {
          if ((!TextUtils.isEmpty(subtitle)) && ("1".equals(subtitle)))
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
    catch (Exception e)
    {
      e.printStackTrace();
      loginMessage.handler.sendEmptyMessage(20000);
    }
  }
}
