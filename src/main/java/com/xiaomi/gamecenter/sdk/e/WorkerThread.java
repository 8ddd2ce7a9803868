/*
 * Runs queued Runnables one at a time, in order, on its own thread. After a full idle timeout it
 * exits and clears its owner's thread reference, so the next enqueue starts a new thread.
 */
package com.xiaomi.gamecenter.sdk.e;

import java.util.Vector;

public final class WorkerThread extends Thread
{
    final NamedWorker owner;
    private Vector tasks;
    private Object lock;
    volatile boolean running = true;

    public WorkerThread(NamedWorker owner) {
        this.tasks = new Vector(5);
        this.lock = new Object();
        this.owner = owner;
    }

    public final void enqueue(Runnable task) {
        synchronized(this.lock) {
            this.tasks.add(task);
            this.lock.notifyAll();
        }
    }

    public final void run() {
        while(this.running) {
            // The task stays at the head while it runs and is removed afterwards; an exception is
            // printed and the queue moves on.
            if (this.tasks.size() > 0) {
                try {
                    ((Runnable)this.tasks.firstElement()).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.tasks.remove(0);
            }

            if (this.tasks.size() == 0) {
                synchronized(this.lock) {
                    try {
                        long waitStart = System.currentTimeMillis();
                        // Waits up to the owner's timeout; a wake-up that finds tasks, or one that
                        // came early, loops back instead of stopping.
                        this.lock.wait(this.owner.timeoutMs);
                        if (this.tasks.size() > 0) {
                            continue;
                        }

                        if (System.currentTimeMillis() - waitStart < this.owner.timeoutMs) {
                            continue;
                        }

                        // Idle for a full timeout without new tasks: stop the thread
                        this.running = false;
                    } catch (InterruptedException e) {
                        // Interrupted: check the queue again
                    }
                }
            }
        }

        // Any tasks still queued at exit are dropped.
        this.tasks.clear();
        this.owner.thread = null;
    }
}
