package com.xiaomi.gamecenter.sdk.report;

import com.xiaomi.gamecenter.sdk.e.WorkerRegistry;

public final class TaskQueue {

    /**
     * One worker per name (e.WorkerRegistry), created on first post and reused afterwards, so its
     * priority and 60 s idle timeout apply only at creation.
     */
    public static void post(String taskName, Runnable task,
            int priority) {
        WorkerRegistry.post(taskName, task, 1);
    }
}
