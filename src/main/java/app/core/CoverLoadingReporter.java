/*
 * Sends CoverLoading events for one card's cover image through an EventReporter2. There are three
 * events: load_prepare when loading starts, load_succeed with the data source and elapsed time,
 * and load_failed when the load is cleared. The ImageLoadListener callbacks drive the private
 * report methods. Each report method builds an event carrying the card's URLs and ids and queues
 * it on ThreadPool at low priority. loadStartTime is written by the start callback and read by the
 * success path, so elapsed is measured from the latest onLoadStarted.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.brarofen.base.utils.ThreadPool;

public class CoverLoadingReporter implements ImageLoadListener {

    private final Card card;
    private final EventReporter2 reporter;
    private final ImageView imageView;
    private final boolean shouldLog;

    private long loadStartTime;

    public CoverLoadingReporter(EventReporter2 reporter, Card card, ImageView imageView) {
        this.reporter = reporter;
        this.card = card;
        this.imageView = imageView;
        // The flag is read once here, so a later flag change does not affect this instance.
        this.shouldLog = readLogSwitch();
    }

    /**
     * Logging is on whenever the flag store contains the key, whatever value it holds; the
     * component is found through the ImageView's application context.
     */
    private boolean readLogSwitch() {
        Context appContext = imageView.getContext().getApplicationContext();
        AppComponent3 appComp = (AppComponent3) ServiceLocator.getService(appContext);
        FlagStore remoteSwitch = appComp.getFlagStore();
        return remoteSwitch.contains("KEY_SHOULD_LOG_COVER_LOADING");
    }

    private void reportSourceLoaded(DataSource dataSource) {
        // A load served from the memory cache sends no success event; any other DataSource does,
        // when logging is on.
        final boolean loadSucceeded = shouldLog && !DataSource.MEMORY_CACHE.equals(dataSource);
        if (loadSucceeded) {
            reportLoadSucceeded(dataSource.name());
        }
    }

    private void reportLoadSucceeded(final String from) {
        // Elapsed time is taken on the calling thread before queuing, so pool delay is not
        // counted; for example, a start at 1000 ms and ready at 1350 ms reports 350.
        final long elapsed = System.currentTimeMillis() - loadStartTime;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ReportPropertyBuilder event = new ReportPropertyBuilder();
                event.setEventName("CoverLoading")
                        .setAction("load_succeed")
                        .setProperty("cover_url", CardUtils.getCoverUrl(card))
                        .setProperty("content_url", CardUtils.getDescription(card))
                        .setProperty("content_id", CardUtils.getSubtitle(card))
                        .setProperty("card_id", card.cardId)
                        .setProperty("position_source", CardUtils.getPositionSource(card))
                        .setProperty("from", from)
                        .setProperty("elapsed", elapsed);
                reporter.report(event);
            }
        }, ThreadPool.Priority.LOW);
    }

    private void reportLoadFailed() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // shouldLog is final, so checking it inside the task gives the same answer as
                // checking it before queuing.
                if (!shouldLog) {
                    return;
                }
                ReportPropertyBuilder event = new ReportPropertyBuilder();
                event.setEventName("CoverLoading")
                        .setAction("load_failed")
                        .setProperty("cover_url", CardUtils.getCoverUrl(card))
                        .setProperty("content_url", CardUtils.getDescription(card))
                        .setProperty("content_id", CardUtils.getSubtitle(card))
                        .setProperty("card_id", card.cardId)
                        .setProperty("position_source", CardUtils.getPositionSource(card));
                reporter.report(event);
            }
        }, ThreadPool.Priority.LOW);
    }

    private void reportLoadPrepare() {
        // This is set before queuing and even when logging is off, so the success path always
        // measures from this callback.
        loadStartTime = System.currentTimeMillis();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (!shouldLog) {
                    return;
                }
                ReportPropertyBuilder event = new ReportPropertyBuilder();
                event.setEventName("CoverLoading")
                        .setAction("load_prepare")
                        .setProperty("cover_url", CardUtils.getCoverUrl(card))
                        .setProperty("content_url", CardUtils.getDescription(card))
                        .setProperty("content_id", CardUtils.getSubtitle(card))
                        .setProperty("card_id", card.cardId)
                        .setProperty("position_source", CardUtils.getPositionSource(card));
                reporter.report(event);
            }
        }, ThreadPool.Priority.LOW);
    }

    @Override
    public void onLoadStarted() {
        reportLoadPrepare();
    }

    @Override
    public void onLoadCleared() {
        // A cleared load is reported as load_failed.
        reportLoadFailed();
    }

    @Override
    public void onResourceReady(DataSource dataSource) {
        reportSourceLoaded(dataSource);
    }
}
