/*
 * Stores a loaded account in UnifiedOrderFragment.accountInfo before posting AccountUpdateRunnable
 * to the fragment's handler, since that runnable reads accountInfo to load the avatar.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.account.utils.LoginCallback;
import com.xiaomi.gamecenter.sdk.account.utils.UserInfo;

final class AccountLoadListener
  implements LoginCallback
{
  final UnifiedOrderFragment fragment;

  AccountLoadListener(UnifiedOrderFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onUserInfo(UserInfo info)
  {
    this.fragment.accountInfo = info;
    this.fragment.handler.post(new AccountUpdateRunnable(this, info));
  }
}
