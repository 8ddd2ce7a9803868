/*
 * Message switch for the login view, where each what code triggers one step of the login flow on
 * ViewForLogin. Any unlisted code ends the flow: it reports ACTION_OK with that code and finishes
 * the activity. Message 50000 disables input, slides the login view in and queues 30000 half a
 * second later. Message 30000 hides the view and moves on to messages or finishing.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

final class LoginMessageHandler extends Handler
{
  final ViewForLogin viewForLogin;

  LoginMessageHandler(ViewForLogin paramViewForLogin)
  {
    viewForLogin = paramViewForLogin;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      viewForLogin.reportActionResult(ActionTransfor.ActionResult.ACTION_OK, paramMessage.what);
      MiActivity.finishSafely(viewForLogin.context);
      return;
    case 80000:
      new XiaomiAccountLoginTask(viewForLogin, viewForLogin.reportTag, viewForLogin.startTime, viewForLogin.appEntry, viewForLogin);
      return;
    case 50000:
      viewForLogin.loginView.setTipEnabled(false);
      viewForLogin.loginLayout.setEnabled(false);
      viewForLogin.loginView.slideIn();
      viewForLogin.uiHandler.sendEmptyMessageDelayed(30000, 500L);
      return;
    case 70000:
      ViewForLogin.showLastLoginTip(viewForLogin);
      return;
    case 40000:
      ViewForLogin.requestMessageCenter(viewForLogin);
      return;
    case 10000:
      ViewForLogin.completeLogin(viewForLogin);
      return;
    case 90000:
      ViewForLogin.hideLoginView(viewForLogin);
      // Message 90000 carries the alert text in obj and its code in arg1. The view is hidden
      // first, and obj must be a String or the cast throws.
      String message = (String)paramMessage.obj;
      int code = paramMessage.arg1;
      ViewForLogin.showLoginAlert(viewForLogin, message, code);
      return;
    case 30000:
    }
    viewForLogin.loginView.setVisibility(View.INVISIBLE);
    ViewForLogin.showMessageOrFinish(viewForLogin);
  }
}
