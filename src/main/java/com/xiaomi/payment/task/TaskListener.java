/*
 * Callbacks for a task's life: start, progress, result and cancellation, each carrying an untyped
 * value where one exists.
 */
package com.xiaomi.payment.task;

public interface TaskListener {

	public void onCancelled(Object obj);

	public void onProgress(Object obj);

	public void onResult(Object obj);

	public void onStart();

}
