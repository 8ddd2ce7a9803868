package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.account.utils.AccountInfo;
import com.xiaomi.gamecenter.sdk.display.AccountDisplay;
import com.xiaomi.gamecenter.sdk.protocol.ServiceTokenInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

final class AccountUpdateRunnable
  implements Runnable
{
  final AccountInfo account;

  final AccountLoadListener parent;

  AccountUpdateRunnable(AccountLoadListener parent, AccountInfo account)
  {
    this.parent = parent;
    this.account = account;
  }

  @Override
  public final void run()
  {
    // With account info, name and avatar come from it. Otherwise the ServiceTokenInfo Xiaomi id is
    // shown, then the guest id for guests. With neither, the name is left unchanged.
    if (this.account != null)
    {
      AccountDisplay.showName(this.parent.fragment.nameText, this.account);
      AccountDisplay.showAvatar(this.parent.fragment.getActivity(), this.parent.fragment.handler, this.parent.fragment.accountInfo, this.parent.fragment.headIcon);
    }
    else
    {
    	ServiceTokenInfo loginInfo = ServiceTokenInfo.getInstance();
        if (loginInfo != null)
        {
        	this.parent.fragment.nameText.setText(parent.fragment.getString(R.string.order_title_xiaomi_id,
                    loginInfo.getXiaomiId()));
        }
        else if (this.parent.fragment.isGuest)
        {
        	// For guests guestInfo must be set, or this throws.
        	this.parent.fragment.nameText.setText(parent.fragment.getString(R.string.order_title_guest_id,
        			this.parent.fragment.guestInfo.getGuestId()));
        }
    }
  }
}
