/*
 * Static getters for two channel ids that an order builder calls; both return null on every call.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

/**
 * Partner and account ids of the install channel, added to an order's extra info when known.
 * Nothing in this service supplies them, so both are null and UnifiedOrderFragment leaves the
 * two keys out.
 */
final class InstInfo
{
  static String getPartnerId()
  {
    return null;
  }

  static String getAccountId()
  {
    return null;
  }
}
