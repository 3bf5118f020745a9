/*
 * Batches exposure strings and sends them as one comma-joined report about two seconds after the
 * first one of a batch arrives. reportExposure drops duplicates already pending and schedules a
 * single delayed flush on MainThreadHandler.handler. flushExposures joins and clears the batch,
 * drops the task so the next exposure schedules a new one, and hands the string to the
 * AnalyticsApi.
 */
package app.core;

import com.alvatix.util.ProductionEnv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 合并短时间内的实时曝光，延时后一次上报。
 */
public class ExposureReporter2 {
    public static final String TAG = "dxy";

    private List<String> pendingExposures;
    private AnalyticsApi reporter;
    private Runnable flushTask;

    public ExposureReporter2(AnalyticsApi reporter) {
        this.reporter = reporter;
        pendingExposures = new ArrayList<>();
    }

    public void reportExposure(String exposure) {
        // Duplicates are only caught within the current batch; after a flush the same string is
        // accepted again.
        if (pendingExposures.contains(exposure)) {
            return;
        }
        pendingExposures.add(exposure);

        ProductionEnv.debugLog(TAG, "time: " + System.currentTimeMillis() + ", realtime exposure cached: " + exposure);
        // Only the first exposure in a batch posts the flush; later ones ride on the same 2000 ms
        // timer, so it counts from the first arrival, not the last.
        if (flushTask == null) {
            flushTask = new Runnable() {
                @Override
                public void run() {
                    flushExposures();
                }
            };
            MainThreadHandler.handler.postDelayed(flushTask, 2 * 1000);
        }
    }

    private void flushExposures() {
        if (pendingExposures == null || pendingExposures.isEmpty()) {
            return;
        }

        Iterator<String> iterator = pendingExposures.iterator();
        // The empty check above guarantees at least one element for this first next() call.
        // Example: pending a, b, c becomes "a,b,c".
        final StringBuilder exposures = new StringBuilder(iterator.next());
        while (iterator.hasNext()) {
            exposures.append(",").append(iterator.next());
        }

        pendingExposures.clear();
        MainThreadHandler.handler.removeCallbacks(flushTask);
        flushTask = null;
        // Results come back on the Android main thread; success is only logged and failures go to
        // throwExceptForDebugging, with no resend of the cleared batch.
        reporter.reportExposure(exposures.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void event) {
                        onReported(event);
                    }

                    public void onReported(Void event) {
                        ProductionEnv.debugLog(TAG, "time: " + System.currentTimeMillis() + ", realtime exposure reported: " + exposures);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        onFailed(error);
                    }

                    public void onFailed(Throwable error) {
                        ProductionEnv.throwExceptForDebugging(new RuntimeException("realtime exposure failed: ", error));
                    }
                });
    }
}
