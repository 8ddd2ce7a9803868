/*
 * Turns numbered messages sent during ordering into UI actions on UnifiedOrderFragment, on the
 * looper it was created on. It reads and writes the fragment's fields directly, so the views and
 * order data it touches must be set before a message arrives.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

final class OrderFragmentHandler
  extends Handler
{
  final UnifiedOrderFragment fragment;

  OrderFragmentHandler(UnifiedOrderFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // 101 starts an order query on a new thread and 104 opens ViewOrderActivity. 100, 102 and 103
    // enable the pay button again; 103 also tells the user the order failed.
    if (100 == msg.what || 102 == msg.what || 103 == msg.what)
      this.fragment.xiaomiPayButton.setEnabled(true);
    // 100 stops after re-enabling the button, and a what outside 100 to 104 does nothing.
    if (100 != msg.what)
    {
      if (101 == msg.what)
      {
        new Thread(new ProfileFetchRunnable(this.fragment)).start();
      }
      else if (102 != msg.what)
      {
        if (103 == msg.what)
          Toast.makeText(this.fragment.getActivity(), R.string.pay_tip_createorder_fail, Toast.LENGTH_SHORT).show();
        if (104 == msg.what)
        {
          // The activity must be a UnifiedOrderPage and orderInfo must be non-null. The order ids
          // and threshold go into the fragment's own arguments Bundle, which then becomes the
          // intent extras.
          UnifiedOrderPage page = (UnifiedOrderPage)this.fragment.getActivity();
          Intent intent = new Intent(page, ViewOrderActivity.class);
          intent.putExtra("payFee", this.fragment.payFee);
          intent.putExtra("title", this.fragment.title);
          this.fragment.arguments.putString("payment_order", this.fragment.orderInfo.getPaymentOrder());
          this.fragment.arguments.putString("order_id", this.fragment.orderInfo.getOrderId());
          this.fragment.arguments.putInt("threshold", this.fragment.threshold);
          intent.putExtras(this.fragment.arguments);
          page.startActivityForResult(intent, 1025);
          page.removeOrderFragment();
        }
      }
    }
  }
}
