/*
 * Shows fragments by tag through one FragmentManager, creating one only when no fragment with that
 * tag exists, and removes them by tag. Both paths commit with commitAllowingStateLoss, so a call
 * made after the host's state is saved does not throw.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

public final class FragmentSwitcher
{
  private Context context;
  private final FragmentManager fragmentManager;

  public FragmentSwitcher(FragmentManager fragmentManager, Context context)
  {
    this.fragmentManager = fragmentManager;
    this.context = context;
  }

  public final Fragment showFragment(Class<?> fragmentClass, int containerId, String tag, boolean unusedFlag, Bundle args)
  {
    Fragment fragment = null;
    try
    {
      // Lookup by tag comes first, so repeated calls with one tag reuse the same fragment and args
      // reach only a newly created instance.
      fragment = this.fragmentManager.findFragmentByTag(tag);
      FragmentTransaction transaction = this.fragmentManager.beginTransaction();
      if (fragment == null)
      {
        fragment = Fragment.instantiate(this.context, fragmentClass.getName(), args);
        transaction.add(containerId, fragment, tag);
      }
      transaction.show(fragment);
      transaction.commitAllowingStateLoss();
    }
    catch (Exception e)
    {
    }
    return fragment;
  }

  public final boolean removeFragment(String tag)
  {
    Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
    // False means nothing was committed.
    if (fragment == null)
      return false;
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    transaction.remove(fragment);
    transaction.commitAllowingStateLoss();
    return true;
  }
}
