/*
 * The TaskResult of a server request, holding the reply's errcode and errDesc as code and
 * description.
 */
package com.xiaomi.payment.task;

public class ServerResult extends TaskResult {
	public int code;
	public String description;
}
