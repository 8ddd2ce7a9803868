/*
 * Fetches a count with PageCountFetcher and stores it in the fragment's threshold field. It then
 * sends message 104 to the fragment's handler.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.PageCountFetcher;

final class ProfileFetchRunnable
  implements Runnable
{
  final UnifiedOrderFragment fragment;

  ProfileFetchRunnable(UnifiedOrderFragment paramUnifiedOrderFragment)
  {
    fragment = paramUnifiedOrderFragment;
  }

  @Override
  public final void run()
  {
    PageCountFetcher localPageCountFetcher = new PageCountFetcher(fragment.getActivity());
    // threshold is written before 104 is sent, so when the handler processes 104 it sees the new
    // value.
    fragment.threshold = localPageCountFetcher.fetchCount();
    fragment.handler.sendEmptyMessage(104);
  }
}
