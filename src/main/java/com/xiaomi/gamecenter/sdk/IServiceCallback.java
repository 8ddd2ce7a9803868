package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface the game implements and registers through registCallback. The service calls it
 * to have the game start one of the service's activities by component name.
 */
public abstract interface IServiceCallback extends IInterface
{
  public abstract void startActivity(String paramString1, String paramString2, Bundle paramBundle)
    throws RemoteException;
}
