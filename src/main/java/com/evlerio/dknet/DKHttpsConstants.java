/*
 * Lists the results an HTTPS operation can report, including cancellation, an exception and a
 * duplicate name.
 */
package com.evlerio.dknet;

public interface DKHttpsConstants {
	public static enum DKHTTPSResult {
		Result_ok, Result_error, Result_cancel, Result_exception, Result_duplicate_name
	}
}
