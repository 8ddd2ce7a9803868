package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.view.View;

final class NegativeClickListener
  implements View.OnClickListener
{
  final ConfirmDialog dialog;

  NegativeClickListener(ConfirmDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    // 0 is the value of Activity.RESULT_CANCELED. The dialog closes right after.
    this.dialog.setResult(0);
    this.dialog.finish();
  }
}
