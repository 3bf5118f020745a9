package app.core;

class AsyncWorker$1 implements Runnable {
    Object[] params;
    AsyncWorker worker;

    @Override
    public void run() {
        Object result;
        // Cancellation is checked before and after the work; an exception drops the result without
        // calling onCancelled.
        if (!this.worker.isCancelled()) {
            try {
                result = this.worker.doInBackground(this.params);
            } catch (Exception e) {
                this.worker.removeCallbacks();
                return;
            }
            if (!this.worker.isCancelled()) {
                this.worker.handler.post(this.worker.new ResultRunnable(result));
            }
        }
    }
}
