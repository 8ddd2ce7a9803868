/*
 * Ends a ConfirmDialog with RESULT_CANCELED when clicked, setting the result before finish;
 * PositiveClickListener does the same with RESULT_OK.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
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
    // The dialog closes right after.
    this.dialog.setResult(Activity.RESULT_CANCELED);
    this.dialog.finish();
  }
}
