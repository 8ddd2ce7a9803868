/*
 * Runnable that calls ProtocolRequests.hasNewNews with the application instance and the login
 * view's appEntry. The call runs on whichever thread executes the runnable.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;

final class LoginInfoRunnable
  implements Runnable
{
  final ViewForLogin viewForLogin;

  LoginInfoRunnable(ViewForLogin paramViewForLogin)
  {
    viewForLogin = paramViewForLogin;
  }

  @Override
  public final void run()
  {
    ProtocolRequests.hasNewNews(MiGameSDKApplication.getInstance(), viewForLogin.appEntry);
  }
}
