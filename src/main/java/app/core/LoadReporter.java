/*
 * Reports behavior events for list refreshes and load-more requests. Both public methods pass an
 * action name to one builder, which records the refer URL, the source and whether an offset was
 * present, then reports the event.
 */
package app.core;

import com.alvatix.premium.log.ReportPropertyBuilder;

public class LoadReporter {

    public static void reportRefresh(String referUrl, String from, boolean hasOffset) {
        reportBehavior("refresh", referUrl, from, hasOffset);
    }

    public static void reportLoadMore(String referUrl, String from, boolean hasOffset) {
        reportBehavior("loadmore", referUrl, from, hasOffset);
    }

    private static void reportBehavior(String action, String referUrl, String from, boolean hasOffset) {
        final ReportPropertyBuilder event = new ReportPropertyBuilder();
        event.setEventName("behavior")
                .setAction(action)
                .setProperty("refer_url", referUrl)
                .setProperty("from", from)
                .setProperty("has_offset", hasOffset);
        event.reportEvent();
    }
}
