/*
 * Plain holder filled by UserInfoResponse; nickName starts empty, and userId stays null until it
 * is set.
 */
package com.xiaomi.gamecenter.sdk.protocol;

public final class UserInfo {
	String nickName;
	String userId;

	public UserInfo() {
		this.nickName = "";
	}
}
