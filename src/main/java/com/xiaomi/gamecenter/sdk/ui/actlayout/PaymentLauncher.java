/*
 * Single static helper. The bundle's extras are copied into the Intent as ViewOrderActivity's
 * input.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the wallet order page for a created order. The result comes back to the caller's
 * onActivityResult with request code 1024.
 */
final class PaymentLauncher
{
  static void launch(Activity activity, Bundle bundle)
  {
    Intent intent = new Intent(activity, ViewOrderActivity.class);
    intent.putExtras(bundle);
    activity.startActivityForResult(intent, 1024);
  }
}
