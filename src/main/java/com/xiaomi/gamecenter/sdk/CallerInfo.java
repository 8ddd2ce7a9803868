/*
 * A plain mutable record of one caller, with public fields and no checks; whoever fills it decides
 * which fields are set.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * One caller known to AccountCache: its process, uid, first package, label, signing key and the
 * account it logged in with (null when none).
 */
public final class CallerInfo
{
  public int pid;
  public int uid;
  public String packageName;
  public String label;
  public String publicKey;
  public MiAccountInfo accountInfo;
}
