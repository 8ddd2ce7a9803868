/*
 * Remembers which app processes have called in, keyed by uid, together with the account each one
 * logged in with, and persists this until the device reboots. Each record holds the caller's pid,
 * uid, first package name, label, signing-key string and optional account. All records live in the
 * static map entries, which save writes to the file "cache" in the files dir and load reads back.
 * init creates the single instance, and its constructor runs load. A record is reused only while
 * the uid still maps to the same package and signing key, and an account is handed out only to the
 * same pid.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountCache
{
  private static AccountCache instance;
  /**
   * Maps Integer uid to CallerInfo. load swaps in a new map instead of filling this one, so a
   * reference taken before init can go stale.
   */
  private static ConcurrentHashMap entries = new ConcurrentHashMap();
  private Context context;

  private AccountCache(Context paramContext)
  {
    this.context = paramContext;
    // Restores the persisted records as soon as the instance exists, before any caller is looked
    // up.
    load();
  }

  /**
   * Linear scan by pid. Returns null when the list is null or no process has that pid.
   */
  private static ActivityManager.RunningAppProcessInfo findProcess(int paramInt, List paramList)
  {
    if (paramList != null)
    {
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo)localIterator.next();
        if (paramInt == localRunningAppProcessInfo.pid)
          return localRunningAppProcessInfo;
      }
    }
    return null;
  }

  public static AccountCache getInstance()
  {
    // Stays null until init has run.
    return instance;
  }

  /**
   * Hands out the account only to the pid it was stored for. For example, with a record for pid
   * 1200, a call with pid 1350 clears the account in memory and returns null, so the new process
   * has to set it again. That cleared state reaches the file only on the next save.
   */
  public static MiAccountInfo getAccountInfo(int uid, int pid)
  {
    CallerInfo localCallerInfo = (CallerInfo)entries.get(Integer.valueOf(uid));
    if (localCallerInfo == null)
      return null;
    if (localCallerInfo.pid == pid)
      return localCallerInfo.accountInfo;
    localCallerInfo.accountInfo = null;
    return null;
  }

  /**
   * Parses the DER bytes as an X.509 certificate and uses the public key's toString as a
   * comparable identity string. Returns null when the bytes do not parse.
   */
  private static String getPublicKey(byte[] paramArrayOfByte)
  {
    try
    {
      return ((X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(paramArrayOfByte))).getPublicKey().toString();
    }
    catch (CertificateException localCertificateException)
    {
      localCertificateException.printStackTrace();
      return null;
    }
  }

  /**
   * Only the first context is kept, and later calls do nothing.
   */
  public static void init(Context paramContext)
  {
    if (instance == null)
      instance = new AccountCache(paramContext);
  }

  // File layout: entry count, uptime at write time, then one record per caller
  private synchronized void save()
  {
    FileOutputStream localFileOutputStream = null;
    try
    {
      File localFile = new File(this.context.getFilesDir(), "cache");
      localFileOutputStream = new FileOutputStream(localFile);
      DataOutputStream localDataOutputStream = new DataOutputStream(localFileOutputStream);
      Set localSet = entries.entrySet();
      localDataOutputStream.writeInt(localSet.size());
      // The uptime stamp lets load tell whether the file was written during the current boot.
      localDataOutputStream.writeDouble(getUptime());
      Iterator localIterator = localSet.iterator();
      while (localIterator.hasNext())
      {
        CallerInfo localCallerInfo = (CallerInfo)((Map.Entry)localIterator.next()).getValue();
        localDataOutputStream.writeInt(localCallerInfo.pid);
        localDataOutputStream.writeInt(localCallerInfo.uid);
        localDataOutputStream.writeUTF(localCallerInfo.packageName);
        localDataOutputStream.writeUTF(localCallerInfo.label);
        localDataOutputStream.writeUTF(localCallerInfo.publicKey);
        // A flag byte of 1 is followed by the account uid, session id and nickname, in the order
        // load reads them back. A flag of 0 has nothing after it.
        if (localCallerInfo.accountInfo != null)
        {
          localDataOutputStream.writeByte(1);
          localDataOutputStream.writeLong(localCallerInfo.accountInfo.getUid());
          localDataOutputStream.writeUTF(localCallerInfo.accountInfo.getSessionId());
          localDataOutputStream.writeUTF(localCallerInfo.accountInfo.getNikename());
        }
        else
        {
          localDataOutputStream.writeByte(0);
        }
      }
      // Closing the data stream also closes the file stream under it.
      localDataOutputStream.close();
      localFileOutputStream.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      try
      {
        localFileOutputStream.close();
      }
      catch (Exception localException2)
      {
      }
    }
  }

  /**
   * Reads the file, drops it if it predates the current boot, then keeps only records that still
   * match a running process. Any failure, including a missing file on first run, leaves entries
   * empty.
   */
  private synchronized void load()
  {
    // storedEntries holds every record read, and liveEntries only those that pass validation.
    ConcurrentHashMap storedEntries = new ConcurrentHashMap();
    ConcurrentHashMap liveEntries = new ConcurrentHashMap();
    FileInputStream localFileInputStream = null;
    try
    {
      File localFile = new File(this.context.getFilesDir(), "cache");
      localFileInputStream = new FileInputStream(localFile);
      DataInputStream localDataInputStream = new DataInputStream(localFileInputStream);
      int count = localDataInputStream.readInt();
      // A stored uptime above the current one means the file was written before the last boot
      if (localDataInputStream.readDouble() > getUptime())
      {
        // On this path entries is left as it was, and the deleted file means the next load starts
        // empty.
        localFile.delete();
        localDataInputStream.close();
        return;
      }
      for (int index = 0; index < count; index++)
      {
        CallerInfo record = new CallerInfo();
        record.pid = localDataInputStream.readInt();
        record.uid = localDataInputStream.readInt();
        record.packageName = localDataInputStream.readUTF();
        record.label = localDataInputStream.readUTF();
        record.publicKey = localDataInputStream.readUTF();
        if (localDataInputStream.readByte() == 0)
          record.accountInfo = null;
        else
          record.accountInfo = new MiAccountInfo(localDataInputStream.readLong(), localDataInputStream.readUTF(), localDataInputStream.readUTF());
        // Keyed by uid, so a later record with the same uid replaces an earlier one.
        storedEntries.put(Integer.valueOf(record.uid), record);
      }
      localDataInputStream.close();
      localFileInputStream.close();
      List localList = ((ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
      Iterator localIterator = storedEntries.entrySet().iterator();
      while (localIterator.hasNext())
      {
        CallerInfo stored = (CallerInfo)((Map.Entry)localIterator.next()).getValue();
        // Passing pid 0 is enough here, because only the current package name and key are
        // compared.
        CallerInfo current = buildCaller(stored.uid, 0);
        // Drops the record if the uid has no package now, its first package differs, or its
        // signing key differs.
        if ((current != null) && (stored.packageName.equals(current.packageName)) && (stored.publicKey.equals(current.publicKey)))
        {
          ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = findProcess(stored.pid, localList);
          // Also drops the record unless a running process has the stored pid and belongs to the
          // stored uid, so records of processes that have ended are discarded.
          if ((localRunningAppProcessInfo != null) && (localRunningAppProcessInfo.uid == stored.uid) && (localRunningAppProcessInfo.pid == stored.pid))
            liveEntries.put(Integer.valueOf(stored.uid), stored);
        }
      }
      entries = liveEntries;
    }
    catch (Exception localException)
    {
      // Any read or parse error, such as a truncated file ending early, discards all records.
      entries.clear();
    }
    finally
    {
      try
      {
        localFileInputStream.close();
      }
      catch (Exception localException2)
      {
      }
    }
  }

  /**
   * Returns the first field of /proc/uptime, the seconds since boot. For example, the line
   * "3521.47 9842.10" gives 3521.47. Returns 0.0 on an empty file or an error, and in load any
   * positive stored stamp then exceeds 0.0, so the file is deleted.
   */
  private static double getUptime()
  {
    BufferedReader localBufferedReader = null;
    try
    {
      localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/uptime"))));
      String str = localBufferedReader.readLine();
      if (str != null)
        return Double.valueOf(str.split(" ")[0]);
      return 0.0D;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return 0.0D;
    }
    finally
    {
      if (localBufferedReader != null)
      {
        try
        {
          localBufferedReader.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
    }
  }

  /**
   * Updates only a uid that is already registered, and returns false otherwise. A null account
   * clears the login. Returns true even when saving fails.
   */
  public final boolean setAccountInfo(int uid, MiAccountInfo paramMiAccountInfo)
  {
    CallerInfo localCallerInfo = (CallerInfo)entries.get(Integer.valueOf(uid));
    if (localCallerInfo == null)
      return false;
    localCallerInfo.accountInfo = paramMiAccountInfo;
    try
    {
      save();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return true;
  }

  /**
   * Returns the stored record unchanged when uid and pid match. On a pid change it rebuilds the
   * record from the package manager. If the package and key are the same, it adopts the new pid,
   * drops the account and saves. If they differ, it removes the record, saves and returns null. If
   * the rebuild fails, it returns null but keeps the record.
   */
  public final synchronized CallerInfo getCaller(int uid, int pid)
  {
    CallerInfo caller = (CallerInfo)entries.get(Integer.valueOf(uid));
    if (caller == null)
    {
      caller = null;
    }
    else if ((caller == null) || (caller.uid != uid) || (caller.pid != pid))
    {
      CallerInfo rebuilt = buildCaller(uid, pid);
      if (rebuilt == null)
      {
        caller = null;
      }
      else if ((caller.packageName.equals(rebuilt.packageName)) && (caller.publicKey.equals(rebuilt.publicKey)))
      {
        caller.pid = pid;
        caller.accountInfo = null;
        save();
      }
      else
      {
        entries.remove(Integer.valueOf(uid));
        caller = null;
        save();
      }
    }
    return caller;
  }

  /**
   * Empties the map and deletes the file. Errors are ignored.
   */
  public final void clear()
  {
    try
    {
      entries.clear();
      new File(this.context.getFilesDir(), "cache").delete();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Replaces any existing record for the uid, so a previously stored account is dropped.
   */
  public final synchronized CallerInfo addCaller(int uid, int pid)
  {
    CallerInfo localCallerInfo = buildCaller(uid, pid);
    if (localCallerInfo == null)
      return null;
    localCallerInfo.pid = pid;
    entries.put(Integer.valueOf(uid), localCallerInfo);
    try
    {
      save();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localCallerInfo;
  }

  /**
   * Returns null if the uid has no packages or its first package is gone. With a shared uid, only
   * the first package is used. The pid is stored as given, and load passes 0.
   */
  public final synchronized CallerInfo buildCaller(int uid, int pid)
  {
    PackageInfo localPackageInfo = null;
    String[] arrayOfString = this.context.getPackageManager().getPackagesForUid(uid);
    if ((arrayOfString == null) || (arrayOfString.length <= 0))
      return null;
    CallerInfo localCallerInfo = new CallerInfo();
    localCallerInfo.uid = uid;
    localCallerInfo.pid = pid;
    localCallerInfo.packageName = arrayOfString[0];
    PackageManager localPackageManager = this.context.getPackageManager();
    ApplicationInfo localApplicationInfo;
    try
    {
      localApplicationInfo = localPackageManager.getApplicationInfo(localCallerInfo.packageName, 0);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException1)
    {
      localNameNotFoundException1.printStackTrace();
      localApplicationInfo = null;
    }
    CharSequence label = localApplicationInfo == null ? null : localPackageManager.getApplicationLabel(localApplicationInfo);
    // Falls back to an empty label when the app info or its label is missing, since save writes
    // the label with writeUTF.
    localCallerInfo.label = (label == null ? "" : label.toString());
    try
    {
      // A package that can't be found here makes the whole build fail.
      localPackageInfo = this.context.getPackageManager().getPackageInfo(arrayOfString[0], PackageManager.GET_SIGNATURES);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException2)
    {
      localNameNotFoundException2.printStackTrace();
      return null;
    }
    // Only the first signature is used, and its key string is null when the certificate does not
    // parse.
    localCallerInfo.publicKey = getPublicKey(localPackageInfo.signatures[0].toByteArray());
    return localCallerInfo;
  }
}
