/*
 * Runnable wrapper that holds a task and a delay value. run clears the task after it completes, so
 * later runs do nothing. An exception is printed and leaves the task set.
 */
package app.core;

public class DelayedRunnable implements Runnable {

    public long delay;

    public Runnable task = null;

    public DelayedRunnable(Runnable runnable, long delay) {
        this.task = runnable;
        this.delay = delay;
    }

    public DelayedRunnable(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public void run() {
        try {
            if (this.task != null) {
                this.task.run();
                this.task = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
