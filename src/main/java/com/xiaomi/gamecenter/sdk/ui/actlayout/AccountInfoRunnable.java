/*
 * Applies fetched user info to the order fragment's header on the handler's thread: a non-null
 * result fills the name and loads the avatar, and a null one hides the name.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.view.View;

import com.xiaomi.gamecenter.sdk.account.utils.UserInfo;
import com.xiaomi.gamecenter.sdk.avatar.AvatarBinder;

final class AccountInfoRunnable implements Runnable {
    AccountInfoRunnable(AccountInfoCallback owner, UserInfo accountInfo) {
        this.owner = owner;
        this.accountInfo = accountInfo;
    }

    @Override
    public final void run() {
        if (this.accountInfo != null) {
            AvatarBinder.bindUserName(this.owner.owner.nameText, this.accountInfo);
            AvatarBinder.loadAvatar(this.owner.owner.getActivity(), this.owner.owner.handler,
                    this.owner.owner.userInfo, this.owner.owner.headImage);
        } else {
            // With no user info the name view is removed from the layout rather than left blank,
            // and the avatar view is not touched.
            this.owner.owner.nameText.setVisibility(View.GONE);
        }

    }

    final AccountInfoCallback owner;

    final UserInfo accountInfo;
}
