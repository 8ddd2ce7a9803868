package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.ui.ActionCallback;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;

public final class ActionWaiter
  implements ActionCallback
{
  final DataAction action;
  final byte[] lock;

  public ActionWaiter(DataAction paramDataAction, byte[] paramArrayOfByte)
  {
    this.action = paramDataAction;
    this.lock = paramArrayOfByte;
  }

  /**
   * The result is copied before notifying, so the waiting caller (checkUpgrade, AccountLogin)
   * reads it after waking.
   */
  public final void onResult(DataAction paramDataAction)
  {
    this.action.copyFrom(paramDataAction);
    synchronized (this.lock)
    {
      this.lock.notifyAll();
    }
  }
}
