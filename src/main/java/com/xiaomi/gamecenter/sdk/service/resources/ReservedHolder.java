/*
 * Declares an empty final class with no members or behavior of its own.
 */
package com.xiaomi.gamecenter.sdk.service.resources;

public final class ReservedHolder {
}
