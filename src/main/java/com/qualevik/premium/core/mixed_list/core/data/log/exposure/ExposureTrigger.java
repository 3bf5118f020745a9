package com.qualevik.premium.core.mixed_list.core.data.log.exposure;

import android.os.Handler;
import android.os.Looper;

import app.core.ExposureChecker;

/**
 * Runs the exposure check after a list event (1 resume, 2 a card laid out, 3 scrolling stopped).
 * Events that come together are checked once, on the next main-thread turn.
 */
public class ExposureTrigger {
    private final ExposureChecker checker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check;

    public ExposureTrigger(ExposureChecker checker) {
        this.checker = checker;
        this.check = checker::pause;
    }

    public void trigger(int reason) {
        handler.removeCallbacks(check);
        handler.post(check);
    }
}
