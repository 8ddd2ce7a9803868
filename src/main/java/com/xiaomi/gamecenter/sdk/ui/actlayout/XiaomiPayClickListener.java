package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.view.View;

final class XiaomiPayClickListener
  implements View.OnClickListener
{
  final UnifiedOrderFragment fragment;

  XiaomiPayClickListener(UnifiedOrderFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v)
  {
	// The button is disabled before the thread starts so repeated taps cannot start a second
	// payment. OrderFragmentHandler enables it again when the query fails.
	this.fragment.xiaomiPayButton.setEnabled(false);
	new OrderRequestThread(this.fragment).start();
  }
}
