/*
 * Runs one ManagedTask on an AsyncTask. onPreExecute, on the calling thread, takes the owner's
 * task class and params and marks itself as the owner's worker. doInBackground builds the result
 * object and hands it to the owner's onPrepareData and then processTask. onPostExecute or
 * onCancelled stores the result on the owner, tells the owner's listener, then clears the worker
 * link.
 */
package com.xiaomi.payment.task;

import android.os.AsyncTask;

import com.xiaomi.payment.data.ParamMap;

final class AsyncWorker extends AsyncTask {

	final ManagedTask owner;
	private ParamMap params;
	private Class taskClass;

	AsyncWorker(ManagedTask managedTask) {
		owner = managedTask;
	}

	/**
	 * The result object comes from taskClass's no-argument constructor, so processTask fills it in
	 * place. A null or Void class gives a null result. A class that cannot be built throws
	 * IllegalStateException out of the background thread.
	 */
	private Object doWork() {
		Object taskResult;
		if (taskClass != null && taskClass != Void.class) {
			try {
				taskResult = taskClass.newInstance();
			} catch (InstantiationException e) {
				throw new IllegalStateException(e);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		} else {
			taskResult = null;
		}
		owner.onPrepareData(params);
		owner.processTask(params, taskResult);
		return taskResult;
	}

	@Override
	protected final void onCancelled(Object result) {
		owner.result = result;
		if (owner.listener != null) {
			owner.listener.onCancelled(result);
		}
		owner.worker = null;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return doWork();
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		if (owner.listener != null && values != null && values.length > 0) {
			owner.listener.onProgress(values[0]);
	    }
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		owner.result = result;
		if (owner.listener != null) {
			owner.listener.onResult(result);
		}
		owner.worker = null;
	}

	@Override
	protected final void onPreExecute() {
		owner.worker = this;
		if (owner.listener != null) {
			owner.listener.onStart();
		}
		taskClass = owner.taskClass;
		params = owner.params;
	}
}
