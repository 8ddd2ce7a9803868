package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.util.Log;

import cn.com.evteria.basetool.log.FileLogger;

import java.io.File;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  private Context context;

  /**
   * Constructing this installs it as the process-wide default handler, replacing any earlier one.
   */
  public CrashHandler(Context paramContext)
  {
    this.context = paramContext;
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  public final void uncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    // A null throwable is ignored.
    if (paramThrowable == null)
      return;
    Context localContext = this.context;
    try
    {
      File localFile = new File(localContext.getFilesDir(), "crash.log");
      FileLogger localFileLogger = new FileLogger(localFile.getAbsolutePath());
      Log.e("GameSDKService", "", paramThrowable);
      localFileLogger.error("GameSDKService", "", paramThrowable);
      localFileLogger.close();
      // After logging, the process is killed rather than left running. System.exit is a fallback
      // in case killProcess returns.
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(1001);
    }
    catch (Exception localException)
    {
    }
  }
}
