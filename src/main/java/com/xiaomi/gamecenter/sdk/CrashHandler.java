/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed. On a
 * crash it logs the throwable to logcat and to crash.log in the files dir, then kills its own
 * process and exits.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.util.Log;

import cn.com.evteria.basetool.log.FileLogger;

import java.io.File;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  private Context context;

  public CrashHandler(Context context)
  {
    this.context = context;
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  public final void uncaughtException(Thread thread, Throwable throwable)
  {
    if (throwable == null)
      return;
    try
    {
      File file = new File(this.context.getFilesDir(), "crash.log");
      FileLogger logger = new FileLogger(file.getAbsolutePath());
      Log.e("GameSDKService", "", throwable);
      logger.error("GameSDKService", "", throwable);
      logger.close();
      // An exception earlier in the try block is swallowed and skips the kill and exit.
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(1001);
    }
    catch (Exception e)
    {
    }
  }
}
