/*
 * Contract for registering a task with its listener under an int id, and later running or
 * replaying it by that id.
 */
package com.xiaomi.payment.task;

public interface TaskScheduler {

	public abstract void dispatch(int index, boolean deliverImmediately);

	public abstract int addTask(ManagedTask task, TaskListener listener);

}
