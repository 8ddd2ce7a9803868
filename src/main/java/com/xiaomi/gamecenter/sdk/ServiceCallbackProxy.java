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
    public final void startActivity(String s, String s1, Bundle bundle)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IServiceCallback");
            parcel1.writeString(s);
            parcel1.writeString(s1);
            if (bundle != null)
            {
                parcel1.writeInt(1);
                bundle.writeToParcel(parcel1, 0);
            } else
            {
                parcel1.writeInt(0);
            }
            binder.transact(1, parcel1, parcel, 0);
            parcel.readException();
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }
}
