/*
 * Lets subclasses do their work in runTask and throw PaymentException. processTask, run on the
 * background thread, catches it, logs it and stores it on the TaskResult, so the listener sees it
 * as result.error. Exceptions of other types are not caught here.
 */
package com.xiaomi.payment.task;

import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.exception.PaymentException;

public abstract class ExceptionSafeTask extends ManagedTask {
	public ExceptionSafeTask(Class taskClass) {
		super(taskClass);
	}

	protected abstract void runTask(ParamMap params, TaskResult result)
			throws PaymentException;

	@Override
	protected final void processTask(ParamMap params, Object result) {
		TaskResult taskResult = (TaskResult) result;
		try {
			runTask(params, taskResult);
		} catch (PaymentException e) {
			e.logError();
			taskResult.error = e;
		}
	}
}
