/*
 * Worker loop for SerialTaskRunner that takes tasks from the head of the runner's shared queue and
 * runs them until the queue is empty. It then clears the runner's worker field so the next execute
 * call starts a fresh thread.
 */
package com.alipay.apmobilesecuritysdk.taskqueue;

final class TaskDrainer implements Runnable {
    final SerialTaskRunner runner;

    TaskDrainer(SerialTaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            while (!this.runner.taskQueue.isEmpty()) {
                Runnable task = this.runner.taskQueue.get(0);
                this.runner.taskQueue.remove(0);
                // Null entries are removed from the queue and skipped rather than run.
                if (task != null)
                    task.run();
            }
        } catch (Exception e) {

        } finally {
            // Runs on normal exit and on exception, so execute can always start a new worker
            // afterwards.
            this.runner.worker = null;
        }
    }
}
