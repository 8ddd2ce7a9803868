/*
 * Binder interface of the SDK service, covering login, account lookup, payments, product queries,
 * callbacks and reports. On the service side, Stub's onTransact checks the interface descriptor,
 * unmarshals the arguments for each transaction code, calls the matching method and writes the
 * result to the reply. Parcelable arguments and results are preceded by an int flag, where 0 means
 * null. asInterface gives same-process callers the object itself and remote callers a
 * GameCenterSDKTVProxy. Argument order on both sides must match exactly, or the fields are
 * misread.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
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

public abstract interface IGameCenterSDKTV extends IInterface
{
  /**
   * The boolean result is sent back as an int, 1 or 0.
   */
  public abstract boolean ConnService(MiAppInfo paramMiAppInfo, String paramString)
    throws RemoteException;

  public abstract MiMessageResponse getProducts(String paramString)
    throws RemoteException;

  public abstract MiMessageResponse getPurchases()
    throws RemoteException;

  public abstract RemoteViews getRemoteViews(String paramString)
    throws RemoteException;

  /**
   * The card info and the Bundle may each arrive as null when their flag int is 0.
   */
  public abstract int miCardPay(CardBuyInfo paramCardBuyInfo, String paramString, Bundle paramBundle)
    throws RemoteException;

  public abstract MiAccountInfo miGetAccountInfo(String paramString)
    throws RemoteException;

  /**
   * A null result is sent as a single 0 int.
   */
  public abstract LoginResult miLogin(String paramString)
    throws RemoteException;

  /**
   * Returns nothing, so the reply holds only the no-exception header.
   */
  public abstract void miLogout(String paramString)
    throws RemoteException;

  public abstract int miUniPay(MiBuyInfo paramMiBuyInfo, String paramString)
    throws RemoteException;

  public abstract int miUniPayOffline(MiBuyInfoOffline paramMiBuyInfoOffline, String paramString, Bundle paramBundle)
    throws RemoteException;

  public abstract int miUniPayOnline(MiBuyInfoOnline paramMiBuyInfoOnline, String paramString, Bundle paramBundle)
    throws RemoteException;

  public abstract void openAppReport(MiAppInfo paramMiAppInfo, String paramString)
    throws RemoteException;

  /**
   * The callback arrives as a binder and is wrapped through IServiceCallback.Stub.asInterface
   * before this is called.
   */
  public abstract void registCallback(IServiceCallback paramIServiceCallback, String paramString)
    throws RemoteException;

  public abstract void unregistCallBack(IServiceCallback paramIServiceCallback, String paramString)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IGameCenterSDKTV
  {
    /**
     * Proxy and stub must use the same descriptor. enforceInterface rejects a request written
     * under another one, and queryLocalInterface finds the local object by it.
     */
    private static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDKTV";
    /**
     * Codes are not assigned in declaration order, and each one must equal the code the proxy
     * sends for the same method. Renumbering one makes clients built with the old numbers call the
     * wrong method.
     */
    static final int TRANSACTION_ConnService = 1;
    static final int TRANSACTION_getProducts = 14;
    static final int TRANSACTION_getPurchases = 13;
    static final int TRANSACTION_getRemoteViews = 11;
    static final int TRANSACTION_miCardPay = 6;
    static final int TRANSACTION_miGetAccountInfo = 7;
    static final int TRANSACTION_miLogin = 2;
    static final int TRANSACTION_miLogout = 3;
    static final int TRANSACTION_miUniPay = 12;
    static final int TRANSACTION_miUniPayOffline = 4;
    static final int TRANSACTION_miUniPayOnline = 5;
    static final int TRANSACTION_openAppReport = 10;
    static final int TRANSACTION_registCallback = 8;
    static final int TRANSACTION_unregistCallBack = 9;

    public Stub()
    {
      // Registers this object under the descriptor, so that asInterface can return it directly to
      // callers in the same process.
      attachInterface(this, DESCRIPTOR);
    }

    public static IGameCenterSDKTV asInterface(IBinder paramIBinder)
    {
      // A null binder gives a null interface rather than a proxy.
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
      // In-process calls skip parcelling entirely and reach the implementation directly.
      if ((localIInterface != null) && ((localIInterface instanceof IGameCenterSDKTV)))
        return (IGameCenterSDKTV)localIInterface;
      return new GameCenterSDKTVProxy(paramIBinder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * paramParcel1 is the request and paramParcel2 the reply. Returning true marks the code as
     * handled.
     */
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      switch (paramInt1)
      {
      case TRANSACTION_ConnService:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        // The order of reads is flag int, optional MiAppInfo, then string, and must mirror the
        // proxy's writes.
        MiAppInfo appInfo = paramParcel1.readInt() != 0 ? (MiAppInfo)MiAppInfo.CREATOR.createFromParcel(paramParcel1) : null;
        boolean bool = ConnService(appInfo, paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool ? 1 : 0);
        return true;
      }
      case TRANSACTION_miLogin:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        LoginResult localLoginResult = miLogin(paramParcel1.readString());
        paramParcel2.writeNoException();
        if (localLoginResult != null)
        {
          paramParcel2.writeInt(1);
          // The flag 1 passed to writeToParcel is PARCELABLE_WRITE_RETURN_VALUE, marking the
          // object as a return value.
          localLoginResult.writeToParcel(paramParcel2, 1);
          return true;
        }
        paramParcel2.writeInt(0);
        return true;
      }
      case TRANSACTION_miLogout:
        paramParcel1.enforceInterface(DESCRIPTOR);
        miLogout(paramParcel1.readString());
        paramParcel2.writeNoException();
        return true;
      case TRANSACTION_miUniPayOffline:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        MiBuyInfoOffline localMiBuyInfoOffline = paramParcel1.readInt() != 0 ? (MiBuyInfoOffline)MiBuyInfoOffline.CREATOR.createFromParcel(paramParcel1) : null;
        String sign = paramParcel1.readString();
        // The Bundle is read after the string, with its own presence flag.
        Bundle extras = paramParcel1.readInt() != 0 ? (Bundle)Bundle.CREATOR.createFromParcel(paramParcel1) : null;
        int result = miUniPayOffline(localMiBuyInfoOffline, sign, extras);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result);
        return true;
      }
      case TRANSACTION_miUniPayOnline:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        MiBuyInfoOnline localMiBuyInfoOnline = paramParcel1.readInt() != 0 ? (MiBuyInfoOnline)MiBuyInfoOnline.CREATOR.createFromParcel(paramParcel1) : null;
        String sign = paramParcel1.readString();
        Bundle extras = paramParcel1.readInt() != 0 ? (Bundle)Bundle.CREATOR.createFromParcel(paramParcel1) : null;
        int result = miUniPayOnline(localMiBuyInfoOnline, sign, extras);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result);
        return true;
      }
      case TRANSACTION_miCardPay:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        CardBuyInfo localCardBuyInfo = paramParcel1.readInt() != 0 ? (CardBuyInfo)CardBuyInfo.CREATOR.createFromParcel(paramParcel1) : null;
        String sign = paramParcel1.readString();
        Bundle extras = paramParcel1.readInt() != 0 ? (Bundle)Bundle.CREATOR.createFromParcel(paramParcel1) : null;
        int result = miCardPay(localCardBuyInfo, sign, extras);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result);
        return true;
      }
      case TRANSACTION_miGetAccountInfo:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        MiAccountInfo localMiAccountInfo = miGetAccountInfo(paramParcel1.readString());
        paramParcel2.writeNoException();
        if (localMiAccountInfo != null)
        {
          paramParcel2.writeInt(1);
          localMiAccountInfo.writeToParcel(paramParcel2, 1);
          return true;
        }
        paramParcel2.writeInt(0);
        return true;
      }
      case TRANSACTION_registCallback:
        paramParcel1.enforceInterface(DESCRIPTOR);
        // A null binder yields a null callback from asInterface.
        registCallback(IServiceCallback.Stub.asInterface(paramParcel1.readStrongBinder()), paramParcel1.readString());
        paramParcel2.writeNoException();
        return true;
      case TRANSACTION_unregistCallBack:
        paramParcel1.enforceInterface(DESCRIPTOR);
        unregistCallBack(IServiceCallback.Stub.asInterface(paramParcel1.readStrongBinder()), paramParcel1.readString());
        paramParcel2.writeNoException();
        return true;
      case TRANSACTION_openAppReport:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        MiAppInfo appInfo = paramParcel1.readInt() != 0 ? (MiAppInfo)MiAppInfo.CREATOR.createFromParcel(paramParcel1) : null;
        openAppReport(appInfo, paramParcel1.readString());
        paramParcel2.writeNoException();
        return true;
      }
      case TRANSACTION_getRemoteViews:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        RemoteViews localRemoteViews = getRemoteViews(paramParcel1.readString());
        paramParcel2.writeNoException();
        if (localRemoteViews != null)
        {
          paramParcel2.writeInt(1);
          localRemoteViews.writeToParcel(paramParcel2, 1);
          return true;
        }
        paramParcel2.writeInt(0);
        return true;
      }
      case TRANSACTION_miUniPay:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        MiBuyInfo localMiBuyInfo = paramParcel1.readInt() != 0 ? (MiBuyInfo)MiBuyInfo.CREATOR.createFromParcel(paramParcel1) : null;
        int result = miUniPay(localMiBuyInfo, paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result);
        return true;
      }
      case TRANSACTION_getPurchases:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        MiMessageResponse response = getPurchases();
        paramParcel2.writeNoException();
        if (response != null)
        {
          paramParcel2.writeInt(1);
          response.writeToParcel(paramParcel2, 1);
          return true;
        }
        paramParcel2.writeInt(0);
        return true;
      }
      case TRANSACTION_getProducts:
      {
        paramParcel1.enforceInterface(DESCRIPTOR);
        MiMessageResponse response = getProducts(paramParcel1.readString());
        paramParcel2.writeNoException();
        if (response != null)
        {
          paramParcel2.writeInt(1);
          response.writeToParcel(paramParcel2, 1);
          return true;
        }
        paramParcel2.writeInt(0);
        return true;
      }
      // Answers the descriptor query without calling enforceInterface, since the request carries
      // no interface token.
      case INTERFACE_TRANSACTION:
        paramParcel2.writeString(DESCRIPTOR);
        return true;
      default:
        // Unknown codes go to Binder's default handling, which returns false for codes it does not
        // know.
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
    }
  }
}
