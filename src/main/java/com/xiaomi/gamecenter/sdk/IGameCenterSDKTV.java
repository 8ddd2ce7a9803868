package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IInterface;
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

/**
 * Binder interface for the game center service. Every call crosses processes, blocks until the
 * service replies, and throws RemoteException if the service side dies.
 */
public abstract interface IGameCenterSDKTV extends IInterface
{
  public abstract boolean ConnService(MiAppInfo paramMiAppInfo, String paramString)
    throws RemoteException;

  public abstract MiMessageResponse getProducts(String paramString)
    throws RemoteException;

  public abstract MiMessageResponse getPurchases()
    throws RemoteException;

  public abstract RemoteViews getRemoteViews(String paramString)
    throws RemoteException;

  public abstract int miCardPay(CardBuyInfo paramCardBuyInfo, String paramString, Bundle paramBundle)
    throws RemoteException;

  public abstract MiAccountInfo miGetAccountInfo(String paramString)
    throws RemoteException;

  public abstract LoginResult miLogin(String paramString)
    throws RemoteException;

  public abstract void miLogout(String paramString)
    throws RemoteException;

  /**
   * The int results of the pay methods are passed back unchanged by the stub; their meaning is set
   * by the implementation.
   */
  public abstract int miUniPay(MiBuyInfo paramMiBuyInfo, String paramString)
    throws RemoteException;

  public abstract int miUniPayOffline(MiBuyInfoOffline paramMiBuyInfoOffline, String paramString, Bundle paramBundle)
    throws RemoteException;

  public abstract int miUniPayOnline(MiBuyInfoOnline paramMiBuyInfoOnline, String paramString, Bundle paramBundle)
    throws RemoteException;

  public abstract void openAppReport(MiAppInfo paramMiAppInfo, String paramString)
    throws RemoteException;

  /**
   * The callback travels as a binder, so in another process the service receives a proxy rather
   * than the caller's own object.
   */
  public abstract void registCallback(IServiceCallback paramIServiceCallback, String paramString)
    throws RemoteException;

  public abstract void unregistCallBack(IServiceCallback paramIServiceCallback, String paramString)
    throws RemoteException;
}
