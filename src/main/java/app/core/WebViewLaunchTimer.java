/*
 * Turns page-load timestamps into durations measured from a start time and from the page-finished
 * time. Each duration is logged and, when reporting is enabled, sent as a TimeStatistics event
 * tagged with a position source. onPageFinished should run first, since the other durations
 * subtract the end time it sets.
 */
package app.core;

import android.util.Log;

import com.alvatix.premium.log.ReportPropertyBuilder;

public class WebViewLaunchTimer {
    private long endTime;
    private String positionSource;
    private final boolean reportEnabled;
    private final long startTime;

    /**
     * Without a start time, reporting stays off and durations are only logged, computed against
     * -1.
     */
    public WebViewLaunchTimer() {
        this.positionSource = "";
        this.startTime = -1;
        this.reportEnabled = false;
    }

    public WebViewLaunchTimer(long startTime) {
        this.positionSource = "";
        this.startTime = startTime;
        this.reportEnabled = true;
    }

    public WebViewLaunchTimer(long startTime, String positionSource) {
        this.positionSource = "";
        this.startTime = startTime;
        this.positionSource = positionSource;
        this.reportEnabled = true;
    }

    public void onPageFinished(long pageFinishedTime) {
        if (pageFinishedTime < 0) {
            // A negative finish time makes the white-screen duration 0 instead of a negative
            // value.
            this.endTime = this.startTime;
        } else {
            this.endTime = pageFinishedTime;
        }
        reportWhiteScreenDuration();
    }

    private void reportWhiteScreenDuration() {
        logAndReport("white_screen_duration", this.endTime - this.startTime, this.endTime - this.startTime);
    }

    public void reportDomBuildDuration(long domBuildTime) {
        reportDuration("dom_build_duration", domBuildTime);
    }

    public void reportFirstScreenDuration(long firstScreenTime) {
        reportDuration("first_screen_duration", firstScreenTime);
    }

    public void reportAllPageLoadDuration(long allPageLoadTime) {
        reportDuration("all_page_load_duration", allPageLoadTime);
    }

    public void reportDuration(String loadType, long loadTime) {
        // With start 1000, page finished at 1800 and loadTime 2100, duration is 300 and
        // stayDuration is 1100. A loadTime of -1 from a failed parse yields negative values.
        logAndReport(loadType, loadTime - this.endTime, loadTime - this.startTime);
    }

    private void logAndReport(String loadType, long duration, long stayDuration) {
        Log.d("webview_launch", loadType + ": duration = " + duration + ", stayDuration = " + stayDuration);
        if (this.reportEnabled) {
            new ReportPropertyBuilder().setEventName("TimeStatistics").setAction("webview_launch").setProperty("position_source", this.positionSource).setProperty("time_load_type", loadType).setProperty("duration", duration).setProperty("stay_duration_num", stayDuration).reportEvent();
        }
    }
}
