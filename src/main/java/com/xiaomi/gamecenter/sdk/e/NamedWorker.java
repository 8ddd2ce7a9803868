/*
 * Lazily owns one WorkerThread and hands it tasks, starting a fresh named thread when none exists
 * or the last one stopped after idling.
 */
package com.xiaomi.gamecenter.sdk.e;

import android.text.TextUtils;

public final class NamedWorker {
  WorkerThread thread;
  long timeoutMs = 60000L;

  private int priority = 3;
  private String name;

  NamedWorker() {
  }

  NamedWorker(long timeout, int priority, String name) {
    // Priority is kept only inside Thread's 1..10 range, otherwise it becomes 3; the idle timeout
    // is always set to 60000 ms.
    if (priority > 0 && priority <= 10)
      this.priority = priority;
    else
      this.priority = 3;
    this.timeoutMs = 60000L;
    this.name = name;
  }

  public final void enqueue(Runnable task) {
    if (thread == null) {
      this.thread = new WorkerThread(this);
      if (!TextUtils.isEmpty(this.name))
        this.thread.setName(this.name);
      this.thread.setPriority(priority);
      this.thread.start();
    } else if (!this.thread.running) {
      this.thread = new WorkerThread(this);
      if (!TextUtils.isEmpty(this.name))
        this.thread.setName(this.name);
      this.thread.setPriority(priority);
      this.thread.start();
    }
    this.thread.enqueue(task);
  }
}
