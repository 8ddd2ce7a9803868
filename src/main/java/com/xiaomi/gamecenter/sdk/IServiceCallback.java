package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface the game implements and registers through registCallback. The service calls it
 * to have the game start one of the service's activities by component name.
 */
public abstract interface IServiceCallback extends IInterface
{
  public abstract void startActivity(String paramString1, String paramString2, Bundle paramBundle)
    throws RemoteException;

  /**
   * Receiving side of IServiceCallback (the game extends it). The code and the read order must match
   * ServiceCallbackProxy.
   */
  public static abstract class Stub extends Binder
    implements IServiceCallback
  {
    private static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IServiceCallback";
    static final int TRANSACTION_startActivity = 1;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the object itself if it lives in this process, and otherwise a
     * proxy that marshals the call.
     */
    public static IServiceCallback asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
      if ((localIInterface != null) && ((localIInterface instanceof IServiceCallback)))
        return (IServiceCallback)localIInterface;
      return new ServiceCallbackProxy(paramIBinder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Reads the package name, the class name and the Bundle (behind its presence int) in the order
     * the proxy wrote them.
     */
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      switch (paramInt1)
      {
      case 1:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        String str1 = paramParcel1.readString();
        String str2 = paramParcel1.readString();
        Bundle localBundle = paramParcel1.readInt() != 0 ? (Bundle)Bundle.CREATOR.createFromParcel(paramParcel1) : null;
        startActivity(str1, str2, localBundle);
        paramParcel2.writeNoException();
        return true;
      }
      // INTERFACE_TRANSACTION
      case 1598968902:
        paramParcel2.writeString(DESCRIPTOR);
        return true;
      default:
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
    }
  }
}
