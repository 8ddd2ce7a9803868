/*
 * Bound service whose onBind returns a new GameCenterSDKImpl built on this service. bindCount
 * tracks onBind calls minus onUnbind calls.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Service4SDK extends Service
{
  protected int bindCount = 0;

  public IBinder onBind(Intent paramIntent)
  {
    this.bindCount = (1 + this.bindCount);
    return new GameCenterSDKImpl(this);
  }

  public boolean onUnbind(Intent paramIntent)
  {
    this.bindCount = (-1 + this.bindCount);
    return super.onUnbind(paramIntent);
  }
}
