/*
 * Static setter that writes a VideoDetailLoader2 into a ReportTarget's videoDetailLoader field.
 */
package app.core;

public final class ReportTargetInjector {
    public static void setReportConfig(ReportTarget instance, VideoDetailLoader2 videoDetailLoader) {
        instance.videoDetailLoader = videoDetailLoader;
    }
}
