/*
 * Receives the avatar bitmap that CloudLoginCallback requested and sets it as the head image on
 * the login view, reached through the callback's login field.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.graphics.Bitmap;

import com.xiaomi.gamecenter.sdk.account.cloud.BitmapCallback;

final class CloudAvatarCallback
  implements BitmapCallback
{
  final CloudLoginCallback callback;

  CloudAvatarCallback(CloudLoginCallback paramCloudLoginCallback)
  {
    callback = paramCloudLoginCallback;
  }

  @Override
  public final void onBitmapLoaded(Bitmap paramBitmap)
  {
    this.callback.login.loginView.setHeadImage(paramBitmap);
  }
}
