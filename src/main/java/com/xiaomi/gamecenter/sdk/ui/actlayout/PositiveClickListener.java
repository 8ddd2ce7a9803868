package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.view.View;

final class PositiveClickListener
  implements View.OnClickListener
{
  final ConfirmDialog dialog;

  PositiveClickListener(ConfirmDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    // -1 is the value of Activity.RESULT_OK. The dialog closes right after.
    this.dialog.setResult(-1);
    this.dialog.finish();
  }
}
