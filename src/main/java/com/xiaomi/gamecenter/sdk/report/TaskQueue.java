package com.xiaomi.gamecenter.sdk.report;

import java.util.HashMap;

public final class TaskQueue {

    private static HashMap tasks = new HashMap(2);

    /**
     * One DebounceTask per name, created on first post and reused afterwards, so its constructor
     * arguments apply only at creation.
     */
    public static void postDebounced(String taskName, Runnable task,
            int currTimeMillis) {
        // HashMap is not thread-safe, so lookup and insert share this lock.
        synchronized (tasks) {
            DebounceTask t = (DebounceTask) tasks.get(taskName);
            if (t == null) {
                t = new DebounceTask(60000L, 1, taskName);
                tasks.put(taskName, t);
            }
            t.post(task);
        }
    }
}
