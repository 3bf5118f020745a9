/*
 * Runs a task off the calling thread and delivers its result or its cancellation on a Handler
 * bound to the given looper, or to the main looper when none is given. execute hands an
 * AsyncWorker$1 to ThreadPool, which calls doInBackground and, unless the worker is cancelled,
 * posts a ResultRunnable that calls onPostExecute. cancel sets the shared atomic flag, drops
 * pending posts and posts onCancelled, and both runnables read the flag before acting.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.brarofen.base.utils.ThreadPool;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncWorker<Params, Progress, Result> {
    private final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * Each worker owns its Handler, so clearing it in removeCallbacks drops only this worker's
     * pending posts.
     */
    final Handler handler;

    protected abstract Result doInBackground(Params... params);

    public AsyncWorker() {
        this(null);
    }

    public AsyncWorker(Looper looper) {
        if (looper == null) {
            this.handler = new Handler(Looper.getMainLooper());
        } else {
            this.handler = new Handler(looper);
        }
    }

    /** Runs doInBackground on a pool thread; its result is posted to onPostExecute. */
    @SafeVarargs
    public final void execute(Params... params) {
        AsyncWorker$1 runnable = new AsyncWorker$1();
        runnable.params = params;
        runnable.worker = this;
        ThreadPool.execute(runnable);
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    protected void removeCallbacks() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void cancel() {
        this.cancelled.set(true);
        // Removing queued posts first discards a ResultRunnable that has not run yet. A second
        // cancel before the first CancelRunnable runs also removes that CancelRunnable, so
        // onCancelled is called once.
        removeCallbacks();
        this.handler.post(new CancelRunnable());
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    class ResultRunnable implements Runnable {
        private final Result result;

        ResultRunnable(Result result) {
            this.result = result;
        }

        @Override
        public void run() {
            if (!AsyncWorker.this.isCancelled()) {
                try {
                    AsyncWorker.this.onPostExecute(this.result);
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Runs even when onPostExecute throws, clearing any posts still queued for
                    // this worker before the exception propagates.
                    AsyncWorker.this.removeCallbacks();
                }
            }
        }
    }

    class CancelRunnable implements Runnable {
        private CancelRunnable() {
        }

        @Override
        public void run() {
            // Exceptions from onCancelled are swallowed so they never reach the handler's looper.
            try {
                AsyncWorker.this.onCancelled();
            } catch (Exception e) {
            }
        }
    }

    class AsyncWorker$1 implements Runnable {
        Object[] params;
        AsyncWorker worker;

        @Override
        public void run() {
            Object result;
            // Cancellation is checked before and after the work; an exception drops the result and
            // cancels the worker, so onCancelled is called.
            if (!this.worker.isCancelled()) {
                try {
                    result = this.worker.doInBackground(this.params);
                } catch (Exception e) {
                    this.worker.cancel();
                    return;
                }
                if (!this.worker.isCancelled()) {
                    this.worker.handler.post(this.worker.new ResultRunnable(result));
                }
            }
        }
    }
}
