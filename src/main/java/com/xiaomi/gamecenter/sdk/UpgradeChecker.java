/*
 * Blocks the calling thread while an upgrade view runs and reports whether that view ended with
 * result code -12. Returns false at once when upgrades are not allowed, and true when starting the
 * view throws.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import cn.com.evteria.basetool.util.BaseUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewUpgrade;

public final class UpgradeChecker
{
  public static boolean checkUpgrade(Context context, MiAppEntry appEntry)
  {
    if (!BaseUtils.isUpgradeAllowed(context))
      return false;
    byte[] lock = new byte[0];
    DataAction dataAction = new DataAction();
    try
    {
      // Start the upgrade view under the lock, so its report through ActionWaiter waits until this thread waits
      synchronized (lock)
      {
        ActionTransfor.startTransfer(context, ViewUpgrade.class, dataAction, new ActionWaiter(dataAction, lock), true, appEntry);
        try
        {
          // wait releases the lock so that ActionWaiter can take it and notify. An interrupt is
          // printed, and the code then falls through to the result check.
          lock.wait();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      return dataAction.resultCode == -12;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return true;
    }
  }
}
