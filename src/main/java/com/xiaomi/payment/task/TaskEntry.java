/*
 * Sits between a ManagedTask and the caller's listener inside TaskManager. It registers itself as
 * the task's listener on first dispatch, records each start, progress and result it hears, and
 * forwards them unless released. A released entry unhooks from the task, so later events from a
 * running worker reach no listener.
 */
package com.xiaomi.payment.task;

final class TaskEntry implements TaskListener {

	final TaskManager manager;
	ManagedTask task;
	TaskListener listener;
	int index;
	private boolean registered;
	private boolean released;
	private boolean running;
	private boolean deferred;
	private boolean hasStart;
	private boolean hasProgress;
	private boolean hasResult;
	private Object progress;
	private Object result;

	TaskEntry(TaskManager taskManager) {
		manager = taskManager;
		registered = false;
		released = false;
		running = false;
		deferred = false;
		hasStart = false;
		hasProgress = false;
		hasResult = false;
	}

	final void release() {
		released = true;
		if (task != null) {
			if (registered) {
				registered = false;
				task.clearListener();
			}
		}
	}

	@Override
	public final void onResult(Object result) {
		// deferred is set only when the manager's deliverImmediately flag is false; that flag is
		// separate from dispatch's own argument.
		hasResult = true;
		this.result = result;
		running = false;
		if (!released) {
			if (manager.deliverImmediately) {
				if (listener != null) {
					listener.onResult(this.result);
				}
			} else {
				deferred = true;
			}
		}
	}

	/**
	 * With deliverImmediately true, the recorded events are cleared and the task runs again. With
	 * false nothing runs: recorded start, progress and result are replayed through this entry in
	 * that order. A result that arrived earlier is thus delivered to the listener a second time.
	 */
	final void dispatch(boolean deliverImmediately) {
		if (task != null) {
			// A null listener leaves this entry unattached to the task.
			if (!registered && listener != null) {
				task.setListener(this);
				registered = true;
			}
			if (deliverImmediately) {
				hasStart = false;
				hasProgress = false;
				hasResult = false;
				deferred = false;
				task.execute();
			} else {
				if (hasStart) {
					onStart();
				}
				if (hasProgress) {
					onProgress(progress);
				}
				if (hasResult) {
					onResult(result);
				}
			}
		}
	}

	@Override
	public final void onProgress(Object progress) {
		hasProgress = true;
		this.progress = progress;
		if (!released && listener != null) {
			listener.onProgress(this.progress);
		}
	}

	@Override
	public final void onCancelled(Object result) {
		running = false;
		if (!released && listener != null) {
			listener.onCancelled(result);
		}
	}

	@Override
	public final void onStart() {
		hasStart = true;
		if (!released) {
			running = true;
			if (listener != null) {
				listener.onStart();
			}
		}
	}
}
