/*
 * Receives the user info from the account lookup, stores it on the owning fragment and posts the
 * header update to that fragment's handler.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.account.utils.LoginCallback;
import com.xiaomi.gamecenter.sdk.account.utils.UserInfo;

final class AccountInfoCallback implements LoginCallback {
    AccountInfoCallback(ViewOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onUserInfo(UserInfo userInfo) {
        this.owner.userInfo = userInfo;
        this.owner.handler.post(new AccountInfoRunnable(this, userInfo));
    }

    final ViewOrderFragment owner;
}
