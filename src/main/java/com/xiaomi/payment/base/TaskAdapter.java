/*
 * Each ServerResponseTask callback is final here and redirects to a simpler protected hook, so
 * subclasses override only the hooks. isPolling() is asked on every error callback to choose the
 * path. When it is false, most errors fall through to the ServerResponseTask defaults. All hooks
 * except onTaskResult do nothing by default, so a subclass that ignores them drops those outcomes
 * silently. The context field used in onConnectionError comes from the superclass.
 */
package com.xiaomi.payment.base;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.payment.task.ServerRequestTask;
import com.xiaomi.payment.task.ServerResponseTask;
import com.xiaomi.payment.task.ServerResult;
import com.xiaomi.payment.task.TaskResult;
import com.xiaomi.payment.task.TaskScheduler;

/**
 * A ServerResponseTask that hands each outcome to one hook. A 200 answer goes to onTaskResult and
 * a sign-in that did not complete (AuthException) to onTaskCancel. Other failures go to
 * onTaskError, unless isPolling() is true: then a failed request (an exception) goes to
 * onPollError and an answer with an error code to onPollResult, so the subclass can query again.
 */
public abstract class TaskAdapter extends ServerResponseTask {

	public TaskAdapter(Context context, TaskScheduler taskScheduler,
			ServerRequestTask task) {
		super(context, taskScheduler, task);
	}

	/**
	 * The answer is read at each error callback, not stored, so a subclass may change it while a
	 * poll runs.
	 */
	protected boolean isPolling() {
		return false;
	}

	protected void onTaskStart() {

	}

	/**
	 * This is the only required hook; it receives the result of a successful request.
	 */
	protected abstract void onTaskResult(TaskResult result);

	protected void onTaskError(String message, int errorCode, ServerResult result) {

	}

	protected void onTaskCancel(String message, TaskResult result) {

	}

	/**
	 * resId is the summary string of the failure, errorCode its error code.
	 */
	protected void onPollError(int resId, int errorCode, ServerResult result) {

	}

	/**
	 * resId is the server summary string, errorCode the server's errcode.
	 */
	protected void onPollResult(int resId, int errorCode, TaskResult result) {

	}

	@Override
	protected final void onBeforeSubmit() {
		onTaskStart();
	}

	@Override
	protected final void onSuccessResult(ServerResult result) {
		onTaskResult(result);
	}

	@Override
	protected final boolean interceptError(String message, int errorCode,
			ServerResult result) {
		if (isPolling()) {
			// While polling, the server's message is dropped and the fixed summary string is
			// passed in its place, and the method returns true. Otherwise it returns false.
			onPollResult(R.string.error_server_summary, errorCode, result);
			return true;
		}
		return false;
	}

	@Override
	protected final void showMessage(String message, int errorCode,
			TaskResult result) {
		// The result is passed on as a ServerResult, the type onTaskError takes.
		onTaskError(message, errorCode, (ServerResult) result);
	}

	@Override
	protected final void onConnectionError(int resId, int errorCode,
			TaskResult result) {
		// The resource id is resolved to text here, so onTaskCancel receives a readable message;
		// errorCode is not passed on.
		onTaskCancel(context.getResources().getString(resId), result);
	}

	@Override
	protected final void handleResourceErrorResult(int resId, int errorCode,
			ServerResult result) {
		if (isPolling()) {
			// The same polling split is used in the three callbacks below: the poll error hook
			// while polling, otherwise the superclass default.
			onPollError(resId, errorCode, result);
		} else {
			super.handleResourceErrorResult(resId, errorCode, result);
		}
	}

	@Override
	protected final void showResourceErrorWithCode(int resId, int hashCode,
			int errorCode, TaskResult result) {
		if (isPolling()) {
			// hashCode is not passed on to onPollError; only the resource id and error code are.
			onPollError(resId, errorCode, (ServerResult) result);
		} else {
			super.showResourceErrorWithCode(resId, hashCode, errorCode, result);
		}
	}

	@Override
	protected final void onNetworkError(int resId, int errorCode,
			TaskResult result) {
		if (isPolling()) {
			onPollError(resId, errorCode, (ServerResult) result);
		} else {
			super.onNetworkError(resId, errorCode, result);
		}
	}

	@Override
	protected final void onUnknownError(int resId, int errorCode,
			TaskResult result) {
		if (isPolling()) {
			onPollError(resId, errorCode, (ServerResult) result);
		} else {
			super.onUnknownError(resId, errorCode, result);
		}
	}
}
