package com.xiaomi.gamecenter.sdk.ui.actlayout;

/**
 * Partner and account ids of the install channel, added to an order's extra info when known.
 * Nothing in this service supplies them, so both stay null and UnifiedOrderFragment leaves the
 * two keys out.
 */
final class InstInfo
{
  private static String partnerId;
  private static String accountId;

  static String getPartnerId()
  {
    return partnerId;
  }

  static String getAccountId()
  {
    return accountId;
  }
}
