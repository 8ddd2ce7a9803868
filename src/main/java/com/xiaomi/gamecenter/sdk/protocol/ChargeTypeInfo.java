package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Element type of ChargeTypeManager's charge type cache.
 */
final class ChargeTypeInfo {
}
