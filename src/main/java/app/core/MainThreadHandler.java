package app.core;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public final class MainThreadHandler {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = mainHandler;

    private MainThreadHandler() {
    }
}
