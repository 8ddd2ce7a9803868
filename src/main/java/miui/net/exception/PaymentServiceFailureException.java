/*
 * Checked exception carrying an integer error code and a Bundle of extra result data beside its
 * message; the two-argument constructor delegates with a null Bundle.
 */
package miui.net.exception;

import android.os.Bundle;

public class PaymentServiceFailureException extends Exception {
    private static final long serialVersionUID = 1L;
    private int mErrorCode;
    private Bundle mErrorResult;

    public PaymentServiceFailureException(int errorCode, String describe) {
        this(errorCode, describe, null);
    }

    public PaymentServiceFailureException(int errorCode, String describe, Bundle errorResult) {
        super(describe);
        this.mErrorCode = errorCode;
        // Null is replaced by an empty Bundle, so getErrorResult never returns null.
        if (errorResult == null) {
            this.mErrorResult = new Bundle();
        } else {
            this.mErrorResult = errorResult;
        }
    }

    public int getError() {
        return this.mErrorCode;
    }

    public Bundle getErrorResult() {
        return this.mErrorResult;
    }
}
