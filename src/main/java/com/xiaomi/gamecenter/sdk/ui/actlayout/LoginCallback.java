/*
 * Reports a login outcome: last-login info on success, otherwise an error message.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.GameLastLoginInfo;

public abstract interface LoginCallback
{
  public abstract void onLoginSuccess(GameLastLoginInfo info);

  public abstract void onLoginError(String message);
}
