/*
 * Reacts to fetched user info by loading the user's icon URL with a CloudImageLoader bound to the
 * login view's application context and UI handler. The loaded bitmap goes to a CloudAvatarCallback
 * wrapping this object.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.gamecenter.sdk.account.cloud.CloudImageLoader;
import com.xiaomi.gamecenter.sdk.account.cloud.CloudSession;
import com.xiaomi.gamecenter.sdk.account.utils.LoginCallback;
import com.xiaomi.gamecenter.sdk.account.utils.UserInfo;

final class CloudLoginCallback
  implements LoginCallback
{
  final ViewForLogin login;

  CloudLoginCallback(ViewForLogin paramViewForLogin)
  {
    login = paramViewForLogin;
  }

  @Override
  public final void onUserInfo(UserInfo paramUserInfo)
  {
    // Null info starts no load, so the head image stays as it was.
    if (paramUserInfo != null)
    {
      Context localContext = login.getApplicationContext();
      Handler localHandler = login.uiHandler;
      CloudImageLoader localCloudImageLoader = new CloudImageLoader(localContext, localHandler);
      // setEnabled and setSession are called on the class, not on this loader, so what they set is
      // not tied to this one instance.
      CloudImageLoader.setEnabled(true);
      CloudImageLoader.setSession(new CloudSession());
      localCloudImageLoader.loadImage(paramUserInfo.getIconUrl(), true, new CloudAvatarCallback(this));
    }
  }
}
