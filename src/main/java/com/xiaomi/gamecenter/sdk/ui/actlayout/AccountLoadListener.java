package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.account.utils.AccountInfo;
import com.xiaomi.gamecenter.sdk.account.utils.AccountInfoListener;

final class AccountLoadListener
  implements AccountInfoListener
{
  final UnifiedOrderFragment fragment;

  AccountLoadListener(UnifiedOrderFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onAccountInfoLoaded(AccountInfo info)
  {
    this.fragment.accountInfo = info;
    // The field is set on whatever thread calls back. The view update is posted to the fragment's
    // handler.
    this.fragment.handler.post(new AccountUpdateRunnable(this, info));
  }
}
