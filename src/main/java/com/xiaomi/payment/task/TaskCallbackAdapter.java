/*
 * Registers its task with a TaskScheduler when built and keeps the returned id, so submit and
 * retry can dispatch that entry later. submit sets the task's params from getParams, where null
 * gives empty params, and runs the task. retry(false) only replays what the entry already
 * recorded. Exceptions from either call are swallowed.
 */
package com.xiaomi.payment.task;

import com.xiaomi.payment.data.ParamMap;

public abstract class TaskCallbackAdapter implements TaskListener {

	protected TaskScheduler manager;
	protected ManagedTask task;
	protected int id;
	
	public TaskCallbackAdapter(TaskScheduler taskScheduler, ManagedTask task) {
		manager = taskScheduler;
		this.task = task;
		id = taskScheduler.addTask(this.task, this);
	}
	
	public final void submit() {
		try {
			task.setParams(getParams());
			manager.dispatch(id, true);
		} catch (Exception ignored) {}
	}

	public final void retry(boolean deliveryImmediately) {
		try {
			manager.dispatch(id, deliveryImmediately);
		} catch (Exception ignored) {}
	}

	protected ParamMap getParams() {
		return null;
	}
	
	@Override
	public void onResult(Object result) {
		
	}
	
	@Override
	public void onStart() {
		
	}

	@Override
	public final void onCancelled(Object result) {
		
	}

	@Override
	public final void onProgress(Object progress) {
		
	}
}
