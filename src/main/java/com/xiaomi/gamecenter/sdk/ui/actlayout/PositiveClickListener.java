package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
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
    // The dialog closes right after.
    this.dialog.setResult(Activity.RESULT_OK);
    this.dialog.finish();
  }
}
