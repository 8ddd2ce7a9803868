/*
 * Handles the outcome of a ServerRequestTask on the listener side. Exception errors still go
 * through ErrorCallback. A completed request whose server code is not 200 becomes a "code :
 * description" message, shown through showMessage with a numeric type picked by the code. A 200
 * goes to onSuccessResult. canHandle and onBeforeSubmit are the hooks behind shouldProceed and
 * onPrepare.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.payment.data.AccountSession;

public abstract class ServerResponseTask extends ErrorCallback {

	protected AccountSession session;
	
	public ServerResponseTask(Context context, TaskScheduler taskScheduler,
			ServerRequestTask task) {
		super(context, taskScheduler, task);
		session = task.getSession();
	}

	protected boolean canHandle() {
		return true;
	}
	
	@Override
	protected void handleResourceError(int resId, int errorCode,
			TaskResult taskResult) {
		// The cast assumes the task's result object is a ServerResult. handleResourceErrorResult
		// lets subclasses see the typed result and by default shows the plain resource error.
		handleResourceErrorResult(resId, errorCode, (ServerResult) taskResult);
	}

	protected void handleResourceErrorResult(int resId, int errorCode,
			ServerResult taskResult) {
		super.handleResourceError(resId, errorCode, taskResult);
	}
	
	protected void onBeforeSubmit() {
		
	}

	protected abstract void onSuccessResult(ServerResult taskResult);
	
	protected boolean interceptError(String s, int errorCode,
			ServerResult taskResult) {
		return false;
	}

	protected void showDialogError(String s, ServerResult taskResult) {
		showMessage(s, 4, taskResult);
	}

	protected void showWarning(String s, ServerResult taskResult) {
		showMessage(s, 9, taskResult);
	}
	
	@Override
	protected final void onSuccess(TaskResult result) {
		final ServerResult serverResult = (ServerResult) result;

		int resultErrorCode = serverResult.code;
		String desc = serverResult.description;
		// Example: code 1993 with an empty description gives "1993 : " plus the
		// error_server_summary text, sent to showWarning as type 9. interceptError returning true
		// stops all display. Codes 1992, 1569 and 8000 map to types 12, 13 and 4; all other
		// non-200 codes use 6.
		if (resultErrorCode != 200) {
			if (desc.isEmpty()) {
				desc = context.getResources().getString(
						R.string.error_server_summary);
			}
			String message = resultErrorCode + " : " + desc;
			if (!interceptError(message, resultErrorCode, serverResult)) {
				if (resultErrorCode == 1992) {
					showMessage(message, 12, serverResult);
				} else if (resultErrorCode == 1993) {
					showWarning(message, serverResult);
				} else if (resultErrorCode == 1569) {
					showMessage(message, 13, serverResult);
				} else if (resultErrorCode == 8000) {
					showDialogError(message, serverResult);
				} else {
					showMessage(message, 6, serverResult);
				}
			}
		} else {
			onSuccessResult(serverResult);
		}
	}

	@Override
	protected final void onPrepare() {
		onBeforeSubmit();
	}

	@Override
	protected final boolean shouldProceed() {
		return canHandle();
	}
}
