/*
 * Queues Runnables and hands them to a background thread that runs them in the order they were
 * added. The thread is created only when execute finds no worker recorded, and it drains the
 * shared queue through TaskDrainer.
 */
package com.alipay.apmobilesecuritysdk.taskqueue;

import java.util.LinkedList;

public final class SerialTaskRunner {
  private static SerialTaskRunner INSTANCE = new SerialTaskRunner();
  Thread worker = null;
  LinkedList<Runnable> taskQueue = new LinkedList();

  public static SerialTaskRunner getInstance() {
    return INSTANCE;
  }

  public final synchronized void execute(Runnable task) {
    this.taskQueue.add(task);
    // worker stays set while a drainer is running, so new tasks just join the queue it is
    // draining.
    if (this.worker == null) {
      this.worker = new Thread(new TaskDrainer(this));
      this.worker.start();
    }
  }
}
