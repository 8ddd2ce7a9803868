/*
 * Defines the binder callback through which the service has a game start a component. The service
 * holds an IServiceCallback and calls startActivity, and the game's Stub subclass runs it.
 * asInterface chooses the path: inside one process it returns the Stub itself, and otherwise a
 * ServiceCallbackProxy. The proxy writes a Parcel that Stub.onTransact reads back in the same
 * order under transaction code 1.
 */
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
  public abstract void startActivity(String packageName, String className, Bundle extras)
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
      // Registering the Stub under DESCRIPTOR lets queryLocalInterface in asInterface hand back
      // this very object in its own process.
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
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case TRANSACTION_startActivity:
      {
        // Throws SecurityException when the caller wrote a different interface token, before
        // anything else is read.
        data.enforceInterface(DESCRIPTOR);
        String packageName = data.readString();
        String className = data.readString();
        Bundle extras = data.readInt() != 0 ? (Bundle)Bundle.CREATOR.createFromParcel(data) : null;
        startActivity(packageName, className, extras);
        // Marks a normal return for the proxy's readException; if startActivity throws, this line
        // is never reached.
        reply.writeNoException();
        return true;
      }
      // Answers the descriptor query Binder sends to learn the interface name.
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }
  }
}
