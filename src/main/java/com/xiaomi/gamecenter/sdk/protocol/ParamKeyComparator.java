/*
 * Orders RequestParam objects by name with String.compareTo, so uppercase letters sort before
 * lowercase ones; any other element type fails the cast.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import java.util.Comparator;

final class ParamKeyComparator  implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		RequestParam n1 = (RequestParam) o1;
		RequestParam n2 = (RequestParam) o2;
		return n1.getName().compareTo(n2.getName());
	}
}
