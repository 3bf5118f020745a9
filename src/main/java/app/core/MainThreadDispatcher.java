/*
 * Passes each value to the subclass's deliver by posting it to a main-looper handler, so delivery
 * runs later on the main thread, even when called from it.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadDispatcher<T> {
    private Handler handler = new Handler(Looper.getMainLooper());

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
