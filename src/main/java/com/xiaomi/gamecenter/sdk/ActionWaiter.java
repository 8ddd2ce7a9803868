package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor$DataAction;
import com.xiaomi.gamecenter.sdk.ui.ActionCallback;

final class ActionWaiter
  implements ActionCallback
{
  final ActionTransfor$DataAction action;
  final byte[] lock;

  ActionWaiter(ActionTransfor$DataAction paramDataAction, byte[] paramArrayOfByte)
  {
    this.action = paramDataAction;
    this.lock = paramArrayOfByte;
  }

  /**
   * The result is copied before notifying, so checkUpgrade reads it after waking.
   */
  public final void onAction(ActionTransfor$DataAction paramDataAction)
  {
    this.action.copyFrom(paramDataAction);
    synchronized (this.lock)
    {
      this.lock.notifyAll();
    }
  }
}
