/*
 * Background thread that calls ProtocolRequests.getUserInfo for the login view's account. It
 * passes the numeric uid as a string built by concatenation.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;

final class UidFetchThread extends Thread
{
  final ViewForLogin viewForLogin;

  UidFetchThread(ViewForLogin paramViewForLogin)
  {
    super();
    viewForLogin = paramViewForLogin;
  }

  @Override
  public final void run()
  {
    ProtocolRequests.getUserInfo(viewForLogin.context, viewForLogin.appEntry, "" + viewForLogin.accountInfo.getUid());
  }
}
