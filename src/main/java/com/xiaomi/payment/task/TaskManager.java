package com.xiaomi.payment.task;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps one TaskEntry per added task in a list. The id addTask returns is that entry's position,
 * which dispatch uses to find it.
 */
public final class TaskManager implements TaskScheduler {

	/**
	 * Set true here and read by each entry when a result arrives: true forwards it at once, false
	 * holds it back.
	 */
	boolean deliverImmediately;
	private ArrayList entries;

	public TaskManager() {
		entries = new ArrayList();
		deliverImmediately = true;
	}

	@Override
	public final int addTask(ManagedTask task, TaskListener listener) {
		if (task == null) {
			throw new IllegalArgumentException("task cannot be null");
		}
		int size = entries.size();
		TaskEntry taskEntry = new TaskEntry(this);
		taskEntry.index = size;
		taskEntry.task = task;
		taskEntry.listener = listener;
		entries.add(taskEntry);
		return size;
	}

	/**
	 * Releases every entry, detaching each from its task, then empties the list, so tasks added
	 * afterwards are numbered from 0 again.
	 */
	public final void releaseAll() {
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			TaskEntry entry = (TaskEntry) iterator.next();
			entry.release();

		}
		entries.clear();
	}

	@Override
	public final void dispatch(int index, boolean immediately) {
		((TaskEntry) entries.get(index)).dispatch(immediately);
	}

}
