/*
 * Holds the state one background run needs: params, the class of the result object to create, the
 * listener the scheduler registers, and the AsyncWorker and last result. execute starts a new
 * AsyncWorker, which reads params and taskClass when it starts and calls onPrepareData and then
 * processTask off the main thread.
 */
package com.xiaomi.payment.task;

import android.os.AsyncTask;

import com.xiaomi.payment.data.DeviceInfo;
import com.xiaomi.payment.data.ParamMap;

public abstract class ManagedTask {

	private boolean parallel;

	ParamMap params;

	TaskListener listener;

	Class taskClass;

	AsyncWorker worker;

	Object result;

	public final void setParams(ParamMap paramMap) {
		// Null becomes an empty ParamMap, so the worker never passes null params to onPrepareData
		// or processTask.
		this.params = paramMap == null ? new ParamMap() : paramMap;
	}

	public ManagedTask(Class taskClass) {
		this(taskClass, false);
	}

	private ManagedTask(Class taskClass, boolean parallel) {
		params = new ParamMap();
		this.taskClass = taskClass;
		this.parallel = false;
	}

	protected void onPrepareData(ParamMap paramMap) {

	}

	protected abstract void processTask(ParamMap paramMap, Object result);

	/**
	 * Each call builds a new AsyncWorker, so the same task can be run again.
	 */
	final void execute() {
		AsyncWorker asyncWorker = new AsyncWorker(this);
		if (parallel && DeviceInfo.isHoneycombOrLater()) {
			asyncWorker.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			asyncWorker.execute(new Void[0]);
		}
	}

	final void clearListener() {
		listener = null;
	}

	final void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
