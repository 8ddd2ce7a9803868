package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import cn.com.evteria.basetool.util.BaseUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewUpgrade;

public final class UpgradeChecker
{
  /**
   * Returns false when upgrades are not allowed. Otherwise it blocks the calling thread until the
   * upgrade view reports back. It returns true for result -12 or if the launch throws.
   */
  public static boolean checkUpgrade(Context paramContext, MiAppEntry paramMiAppEntry)
  {
    if (!BaseUtils.isUpgradeAllowed(paramContext))
      return false;
    // A zero-length array used only as a monitor shared with ActionWaiter.
    byte[] arrayOfByte = new byte[0];
    DataAction localDataAction = new DataAction();
    try
    {
      // Start the upgrade view under the lock, so its report through ActionWaiter waits until this thread waits
      synchronized (arrayOfByte)
      {
        ActionTransfor.startTransfer(paramContext, ViewUpgrade.class, localDataAction, new ActionWaiter(localDataAction, arrayOfByte), true, paramMiAppEntry);
        try
        {
          arrayOfByte.wait();
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
      }
      return localDataAction.resultCode == -12;
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
      return true;
    }
  }
}
