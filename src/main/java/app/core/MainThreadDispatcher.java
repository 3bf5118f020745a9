package app.core;

import android.os.Handler;

public abstract class MainThreadDispatcher<T> {
    private Handler handler;

    public void dispatch(final T value) {
        if (handler == null) {
            deliver(value);

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(value);
                }
            });
        }
    }

    protected abstract void deliver(T value);
}
