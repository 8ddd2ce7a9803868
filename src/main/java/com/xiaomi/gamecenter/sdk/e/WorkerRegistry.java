/*
 * Maps each worker name to one NamedWorker, created on first use with that call's priority; later
 * priorities for the same name are ignored.
 */
package com.xiaomi.gamecenter.sdk.e;

import java.util.HashMap;

public final class WorkerRegistry {
  private static HashMap workers = new HashMap(2);

  public static void post(String workerName, Runnable task, int priority) {
    synchronized (workers) {
      NamedWorker worker = (NamedWorker)workers.get(workerName);
      if (worker == null) {
        worker = new NamedWorker(60000L, priority, workerName);
        workers.put(workerName, worker);
      }
      worker.enqueue(task);
    }
  }
}
