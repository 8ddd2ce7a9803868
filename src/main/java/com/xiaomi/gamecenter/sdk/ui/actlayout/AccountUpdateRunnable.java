package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.account.utils.UserInfo;
import com.xiaomi.gamecenter.sdk.avatar.AvatarBinder;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

final class AccountUpdateRunnable
  implements Runnable
{
  final UserInfo account;

  final AccountLoadListener parent;

  AccountUpdateRunnable(AccountLoadListener parent, UserInfo account)
  {
    this.parent = parent;
    this.account = account;
  }

  @Override
  public final void run()
  {
    // With account info, name and avatar come from it. Otherwise the LocalSession Xiaomi id is
    // shown, then the guest id for guests. With neither, the name is left unchanged.
    if (this.account != null)
    {
      AvatarBinder.bindUserName(this.parent.fragment.nameText, this.account);
      AvatarBinder.loadAvatar(this.parent.fragment.getActivity(), this.parent.fragment.handler, this.parent.fragment.accountInfo, this.parent.fragment.headIcon);
    }
    else
    {
    	LocalSession loginInfo = LocalSession.load();
        if (loginInfo != null)
        {
        	this.parent.fragment.nameText.setText(parent.fragment.getString(R.string.order_title_xiaomi_id,
                    loginInfo.getSignature()));
        }
        else if (this.parent.fragment.isGuest)
        {
        	// For guests guestInfo must be set, or this throws.
        	this.parent.fragment.nameText.setText(parent.fragment.getString(R.string.order_title_guest_id,
        			this.parent.fragment.guestInfo.getUid()));
        }
    }
  }
}
