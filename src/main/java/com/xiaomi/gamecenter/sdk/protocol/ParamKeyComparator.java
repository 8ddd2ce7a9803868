package com.xiaomi.gamecenter.sdk.protocol;

import java.util.Comparator;

final class ParamKeyComparator  implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		NameValuePair2 n1 = (NameValuePair2) o1;
		NameValuePair2 n2 = (NameValuePair2) o2;
		return n1.getName().compareTo(n2.getName());
	}
}
