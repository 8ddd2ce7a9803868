/*
 * Holds one shared instance, though showDialog is static and needs none. The dialog's title,
 * message and button text all come from the app's string resources. The positive button's callback
 * decides what happens next.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

/**
 * The dialog a payment page shows when the order request answers that the login has expired.
 */
final class OrderQueryHelper
{
  private static OrderQueryHelper instance = new OrderQueryHelper();

  static OrderQueryHelper getInstance()
  {
    return instance;
  }

  // Not cancelable; the button goes to the callback.
  static void showDialog(Activity activity, DialogInterface.OnClickListener callback)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setCancelable(false);
    builder.setTitle(activity.getResources().getString(R.string.pay_sms_dialogtitle));
    builder.setMessage(activity.getResources().getString(R.string.login_tip_40error));
    builder.setPositiveButton(activity.getResources().getString(R.string.btn_ok), callback);
    // show() returns at once; the callback runs later, when the button is pressed.
    builder.show();
  }
}
