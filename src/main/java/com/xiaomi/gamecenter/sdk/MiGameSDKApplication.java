/*
 * Runs once per process when Android creates the application. onCreate records the instance,
 * builds the toast handler and sets up the shared singletons in a fixed order. show_message then
 * relays text to that handler from any thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Application;
import android.os.Message;

import cn.com.evteria.basetool.PreferenceStore;

import com.xiaomi.gamecenter.sdk.report.StatsReporter;
import com.xiaomi.gamecenter.sdk.service.SystemInfo;
import com.xiaomi.gamecenter.sdk.ui.window.MsgTaskStore;
import com.xiaomi.gamecenter.sdk.ui.window.PkgInfoStore;
import com.xiaomi.payment.data.DeviceInfo;

/**
 * The service app. It sets up the process-wide singletons once, and lets binder threads show a
 * toast through a handler made on the main thread.
 */
public class MiGameSDKApplication extends Application
{
  private static MiGameSDKApplication instance;
  /**
   * Set only in onCreate, so show_message called before that throws NullPointerException.
   */
  private static ToastHandler toastHandler;

  /**
   * Null until onCreate has run.
   */
  public static MiGameSDKApplication getInstance()
  {
    return instance;
  }

  /**
   * Safe from any thread: the text is posted to the main thread as message 10001.
   */
  public static void show_message(String text)
  {
    Message message = toastHandler.obtainMessage(10001, text);
    toastHandler.sendMessage(message);
  }

  /**
   * GameSdkManager comes first: the static initialisers of AccountConstants, ProtocolKeys and
   * PaymentUtils read its string table. payment DeviceInfo reads getInstance(), so the instance is
   * set before it.
   */
  public void onCreate()
  {
    super.onCreate();
    instance = this;
    toastHandler = new ToastHandler(this);
    GameSdkManager.initialize(this);
    AccountCache.init(this);
    // PreferenceStore.init makes the store only on its first call, and getInstance returns null
    // until this line has run.
    PreferenceStore.init(this);
    SystemInfo.initialize(this);
    DeviceInfo.loadDeviceInfo();
    // The same stats host ReportThread uses for its "ac=tvsdk" reports.
    StatsReporter.init(this, GameSdkManager.getInstance().getString(2019872922));
    PkgInfoStore.init(this);
    MsgTaskStore.init(this);
    // Created last, and no reference is kept here, so whatever it sets up is done by its
    // constructor.
    new CrashHandler(this);
  }
}
