/*
 * Dialog button listener that posts its fixed messageId to the login view. The which argument is
 * ignored, so every button of the dialog posts the same message.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

final class DialogClickListener
  implements DialogInterface.OnClickListener
{
  final ViewForLogin viewForLogin;
  final int messageId;

  DialogClickListener(ViewForLogin viewForLogin, int messageId)
  {
    this.viewForLogin = viewForLogin;
    this.messageId = messageId;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    viewForLogin.postMessage(this.messageId);
  }
}
