/*
 * Fields PayInfoTask fills from every pay info answer; subtypes add their own on top.
 */
package com.xiaomi.payment.task;

public class PayInfoResult extends ServerResult {
	public boolean active;
	public String extraInfo;
	public long payTimestamp;
	public String payText;
}
