/*
 * Marshals the service's calls into transactions on the game's binder;
 * IServiceCallback.Stub.asInterface creates it when the callback lives in another process.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IServiceCallback: the service calls the game's callback through it. The
 * interface token, the code and the write order must match IServiceCallback.Stub.
 */
final class ServiceCallbackProxy implements IServiceCallback
{
    private IBinder binder;

    ServiceCallbackProxy(IBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder()
    {
        return binder;
    }

    /**
     * Transaction 1. The Bundle travels as a presence int: 1 followed by the Bundle, or a lone 0.
     */
    @Override
    public final void startActivity(String packageName, String className, Bundle extras)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            // The token string repeats Stub's private DESCRIPTOR; if the two differ,
            // enforceInterface on the game side rejects the call.
            data.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IServiceCallback");
            data.writeString(packageName);
            data.writeString(className);
            if (extras != null)
            {
                data.writeInt(1);
                extras.writeToParcel(data, 0);
            } else
            {
                data.writeInt(0);
            }
            // Flags 0 makes a two-way call that blocks until the game's onTransact returns; a dead
            // binder throws RemoteException.
            binder.transact(Stub.TRANSACTION_startActivity, data, reply, 0);
            reply.readException();
        }
        finally
        {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
