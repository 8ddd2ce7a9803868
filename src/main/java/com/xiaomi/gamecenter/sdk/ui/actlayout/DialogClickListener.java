package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

final class DialogClickListener
  implements DialogInterface.OnClickListener
{
  final ViewForLogin viewForLogin;
  final int messageId;

  DialogClickListener(ViewForLogin paramViewForLogin, int paramInt)
  {
    viewForLogin = paramViewForLogin;
    messageId = paramInt;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    viewForLogin.postMessage(this.messageId);
  }
}
