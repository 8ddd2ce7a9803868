/*
 * Client side of a Binder interface: each method packs its arguments into a request Parcel, sends
 * it through the held IBinder under its own transaction code, and unpacks the reply. Every request
 * begins with the same interface token, which lets the receiving side check that both ends agree
 * on the interface. Nullable Parcelable arguments and results travel behind an int flag, 1 for
 * present and 0 for null. The write order in each method must match the order in which the remote
 * side reads. Both Parcels are recycled in a finally block, including when transact or
 * readException throws.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;

final class GameCenterSDKTVProxy implements IGameCenterSDKTV
{
    /**
     * Remote endpoint that every call goes to; asBinder returns this same object.
     */
    private IBinder binder;

    GameCenterSDKTVProxy(IBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public final boolean ConnService(MiAppInfo miappinfo, String s)
        throws RemoteException
    {
        // The request (parcel1) and reply (parcel) buffers come from Parcel's pool and must be
        // recycled exactly once, which the finally block does on every path.
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        boolean flag = true;
        try
        {
            // Written before any argument in every method, so the remote side can verify the
            // descriptor before it reads the payload.
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            // A null MiAppInfo is sent as a lone 0; otherwise a 1 comes before its flattened
            // fields, so the reader knows whether to unflatten anything.
            if (miappinfo != null)
            {
                parcel1.writeInt(1);
                miappinfo.writeToParcel(parcel1, 0);
            } else
            {
                parcel1.writeInt(0);
            }
            parcel1.writeString(s);
            // Flag 0 makes this a blocking two-way call, so transact returns only after the reply
            // Parcel has been filled.
            binder.transact(1, parcel1, parcel, 0);
            // Rethrows, in this process, an exception that the remote method wrote into the reply,
            // before any result is read.
            parcel.readException();
            // The reply int serves as a boolean: 0 gives false and any other value keeps the
            // initial true, so a reply of 2 returns true.
            if (parcel.readInt() == 0)
            {
                flag = false;
            }
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
        return flag;
    }

    @Override
    public final IBinder asBinder()
    {
        // Returns the wrapped remote binder rather than this proxy, so it can be written into
        // another Parcel or compared by identity.
        return binder;
    }

    @Override
    public final MiMessageResponse getProducts(String s)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            parcel1.writeString(s);
            binder.transact(14, parcel1, parcel, 0);
            parcel.readException();
            // A 0 flag in the reply means the service returned null; otherwise the
            // MiMessageResponse follows and its CREATOR rebuilds it.
            if (parcel.readInt() != 0)
            {
                return (MiMessageResponse)MiMessageResponse.CREATOR.createFromParcel(parcel);
            } else
            {
                return null;
            }
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final MiMessageResponse getPurchases()
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            // There are no arguments, so only the interface token is sent under code 13.
            binder.transact(13, parcel1, parcel, 0);
            parcel.readException();
            if (parcel.readInt() != 0)
            {
                return (MiMessageResponse)MiMessageResponse.CREATOR.createFromParcel(parcel);
            } else
            {
                return null;
            }
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final RemoteViews getRemoteViews(String s)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            parcel1.writeString(s);
            binder.transact(11, parcel1, parcel, 0);
            parcel.readException();
            // Uses the same null-flag rule as the other getters, with the platform
            // RemoteViews.CREATOR rebuilding the object from the reply.
            if (parcel.readInt() != 0)
            {
                return RemoteViews.CREATOR.createFromParcel(parcel);
            } else
            {
                return null;
            }
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final int miCardPay(CardBuyInfo cardbuyinfo, String s, Bundle bundle)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            // The two optional objects each get their own 1/0 flag, with the String between them,
            // so the read order must be: flag, card info, string, flag, bundle.
            if (cardbuyinfo != null)
            {
                parcel1.writeInt(1);
                cardbuyinfo.writeToParcel(parcel1, 0);
            } else
            {
                parcel1.writeInt(0);
            }
            parcel1.writeString(s);
            if (bundle != null)
            {
                parcel1.writeInt(1);
                bundle.writeToParcel(parcel1, 0);
            } else
            {
                parcel1.writeInt(0);
            }
            binder.transact(6, parcel1, parcel, 0);
            parcel.readException();
            // The int status is passed back unchanged, and its meaning is set by the remote side.
            return parcel.readInt();
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final MiAccountInfo miGetAccountInfo(String s)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            parcel1.writeString(s);
            binder.transact(7, parcel1, parcel, 0);
            parcel.readException();
            // The method returns null when the service writes a 0 flag, so callers must handle
            // null as well as RemoteException.
            if (parcel.readInt() != 0)
            {
                return (MiAccountInfo)MiAccountInfo.CREATOR.createFromParcel(parcel);
            } else
            {
                return null;
            }
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final LoginResult miLogin(String s)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            parcel1.writeString(s);
            binder.transact(2, parcel1, parcel, 0);
            parcel.readException();
            // A 0 flag yields a null LoginResult rather than an exception.
            if (parcel.readInt() != 0)
            {
                return (LoginResult)LoginResult.CREATOR.createFromParcel(parcel);
            } else
            {
                return null;
            }
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final void miLogout(String s)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            parcel1.writeString(s);
            binder.transact(3, parcel1, parcel, 0);
            // No result is read, but readException still reports remote failures for this void
            // call.
            parcel.readException();
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final int miUniPay(MiBuyInfo mibuyinfo, String s)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            // Unlike the offline and online variants, this call sends no Bundle, only the flagged
            // MiBuyInfo and the string.
            if (mibuyinfo != null)
            {
                parcel1.writeInt(1);
                mibuyinfo.writeToParcel(parcel1, 0);
            } else
            {
                parcel1.writeInt(0);
            }
            parcel1.writeString(s);
            binder.transact(12, parcel1, parcel, 0);
            parcel.readException();
            return parcel.readInt();
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final int miUniPayOffline(MiBuyInfoOffline mibuyinfooffline, String s, Bundle bundle)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            // Uses the same layout as miCardPay: flag and MiBuyInfoOffline, then the string, then
            // flag and Bundle, sent under code 4.
            if (mibuyinfooffline != null)
            {
                parcel1.writeInt(1);
                mibuyinfooffline.writeToParcel(parcel1, 0);
            } else
            {
                parcel1.writeInt(0);
            }
            parcel1.writeString(s);
            if (bundle != null)
            {
                parcel1.writeInt(1);
                bundle.writeToParcel(parcel1, 0);
            } else
            {
                parcel1.writeInt(0);
            }
            binder.transact(4, parcel1, parcel, 0);
            parcel.readException();
            return parcel.readInt();
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final int miUniPayOnline(MiBuyInfoOnline mibuyinfoonline, String s, Bundle bundle)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            // Uses the same layout as miUniPayOffline but is sent under code 5, so the service can
            // tell the two payment kinds apart by code alone.
            if (mibuyinfoonline != null)
            {
                parcel1.writeInt(1);
                mibuyinfoonline.writeToParcel(parcel1, 0);
            } else
            {
                parcel1.writeInt(0);
            }
            parcel1.writeString(s);
            if (bundle != null)
            {
                parcel1.writeInt(1);
                bundle.writeToParcel(parcel1, 0);
            } else
            {
                parcel1.writeInt(0);
            }
            binder.transact(5, parcel1, parcel, 0);
            parcel.readException();
            return parcel.readInt();
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final void openAppReport(MiAppInfo miappinfo, String s)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            // Uses the same argument layout as ConnService but is sent under code 10, and no
            // result is read from the reply.
            if (miappinfo != null)
            {
                parcel1.writeInt(1);
                miappinfo.writeToParcel(parcel1, 0);
            } else
            {
                parcel1.writeInt(0);
            }
            parcel1.writeString(s);
            binder.transact(10, parcel1, parcel, 0);
            parcel.readException();
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final void registCallback(IServiceCallback iservicecallback, String s)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            // The callback travels as its binder, so the service can call back into this process;
            // a null callback is written as a null binder, without a flag.
            parcel1.writeStrongBinder(iservicecallback != null ? iservicecallback.asBinder() : null);
            parcel1.writeString(s);
            binder.transact(8, parcel1, parcel, 0);
            parcel.readException();
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final void unregistCallBack(IServiceCallback iservicecallback, String s)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel1.writeInterfaceToken("com.xiaomi.gamecenter.sdk.IGameCenterSDKTV");
            // Sends the callback's binder in the same way as registCallback, so the remote side
            // can match it to the earlier registration.
            parcel1.writeStrongBinder(iservicecallback != null ? iservicecallback.asBinder() : null);
            parcel1.writeString(s);
            binder.transact(9, parcel1, parcel, 0);
            parcel.readException();
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }
}
