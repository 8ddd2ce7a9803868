/*
 * Turns a finished task's TaskResult into either a success callback or an error message. onResult
 * stops when shouldProceed is false. A non-null error goes through dispatchError, which picks one
 * of four overridable handlers by exception type; otherwise onSuccess runs. Every default handler
 * ends in showMessage, which subclasses implement, with text taken from a string resource in
 * context.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.payment.exception.AuthException;
import com.xiaomi.payment.exception.CertificateDateNotValidException;
import com.xiaomi.payment.exception.CertificateFailureException;
import com.xiaomi.payment.exception.HttpResponseException;
import com.xiaomi.payment.exception.NetworkException;
import com.xiaomi.payment.exception.PaymentException;
import com.xiaomi.payment.exception.ServerException;

public abstract class ErrorCallback extends TaskCallbackAdapter {
	protected Context context;

	public ErrorCallback(Context context, TaskScheduler taskScheduler,
			ExceptionSafeTask task) {
		super(taskScheduler, task);

		this.context = context;
	}

	/**
	 * Cases are checked in order, so a NetworkException takes the network branch even if it also
	 * matches a later type. A CertificateFailureException whose cause is a
	 * CertificateDateNotValidException reports the cause's summary and code instead. An
	 * AuthException wrapping a PaymentException recurses on the cause, so the wrapped error's own
	 * type picks the handler.
	 */
	private void dispatchError(PaymentException e, TaskResult taskResult) {
		PaymentException base = e;
		if (e instanceof NetworkException) {
			if (base instanceof CertificateFailureException) {
				Throwable cause = base.getCause();
				if ((cause != null) && (cause instanceof CertificateDateNotValidException)) {
					base = (PaymentException) cause;
				}
			}
			handleResourceError(base.getSummaryResId(), base.getErrorCode(),
					taskResult);
		} else if (base instanceof AuthException) {
			AuthException authException = (AuthException) base;
			Throwable cause = authException.getCause();
			if ((cause != null) && (cause instanceof PaymentException)) {
				dispatchError((PaymentException) cause, taskResult);
			} else {
				onConnectionError(authException.getSummaryResId(),
						authException.getErrorCode(), taskResult);
			}
		} else if (base instanceof HttpResponseException) {
			HttpResponseException responseException = (HttpResponseException) base;
			// The number shown is the hash of the exception's trace string. It is appended
			// straight after the resource text with no separator and is passed apart from the
			// error code.
			int hashCode = responseException.buildTraceString().hashCode();
			showResourceErrorWithCode(responseException.getSummaryResId(),
					hashCode, responseException.getErrorCode(), taskResult);
		} else if (base instanceof ServerException) {
			ServerException serverException = (ServerException) base;
			onNetworkError(serverException.getSummaryResId(),
					serverException.getErrorCode(), taskResult);
		} else {
			onUnknownError(base.getSummaryResId(), base.getErrorCode(),
					taskResult);
		}
	}

	/**
	 * The message is the resource text followed by taskResult.error's error chain in brackets.
	 * This needs a result whose error is set, as every call coming from dispatchError has.
	 */
	private void showError(int resId, int errorCode, TaskResult taskResult) {
		String text = context.getResources().getString(resId);
		text += "[" + taskResult.error.getErrorChain() + "]";
		showMessage(text, errorCode, taskResult);
	}

	protected abstract void showMessage(String message, int errorCode,
			TaskResult taskResult);

	protected void showResourceErrorWithCode(int resId, int hashCode,
			int errorCode, TaskResult taskResult) {
		showMessage(
				context.getResources().getString(resId) + hashCode,
				errorCode,
				taskResult);
	}

	protected void handleResourceError(int resId, int errorCode,
			TaskResult taskResult) {
		showError(resId, errorCode, taskResult);
	}

	protected void onConnectionError(int resId, int errorCode,
			TaskResult taskResult) {
		showError(resId, errorCode, taskResult);
	}

	protected void onNetworkError(int resId, int errorCode,
			TaskResult taskResult) {
		showError(resId, errorCode, taskResult);
	}

	protected void onUnknownError(int resId, int errorCode,
			TaskResult taskResult) {
		showError(resId, errorCode, taskResult);
	}

	@Override
	public final void onStart() {
		onPrepare();
	}

	protected void onPrepare() {
		
	}
	
	protected void onSuccess(TaskResult result) {
		
	}
	
	protected boolean shouldProceed() {
		return true;
	}
	
	/**
	 * result must be a TaskResult, since the cast fails for anything else. A false shouldProceed
	 * drops the result with no callback at all.
	 */
	@Override
	public final void onResult(Object result) {
		TaskResult taskResult = (TaskResult) result;
		if (!shouldProceed()) {
			return;
		}
		PaymentException e = taskResult.error;
		if (e != null) {
			dispatchError(e, taskResult);
		} else {
			onSuccess(taskResult);
		}
	}
}
