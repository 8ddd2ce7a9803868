package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.PageCountFetcher;

final class ProfileFetchRunnable
  implements Runnable
{
  final OrderPaymentFragment fragment;

  ProfileFetchRunnable(OrderPaymentFragment paramOrderPaymentFragment)
  {
    fragment = paramOrderPaymentFragment;
  }

  @Override
  public final void run()
  {
    PageCountFetcher localPageCountFetcher = new PageCountFetcher(fragment.getActivity());
    fragment.pageCount = localPageCountFetcher.fetchCount();
    fragment.messageHandler.sendEmptyMessage(104);
  }
}
