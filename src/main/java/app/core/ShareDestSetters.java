/*
 * Static helpers that assign a data source and a config reader straight into a ShareDialog's
 * fields.
 */
package app.core;

public final class ShareDestSetters {
    public static void setInfo(ShareDialog dialog, AggregateDataSource dataSource) {
        dialog.dataSource = dataSource;
    }

    public static void setListener(ShareDialog dialog, RemoteConfigReader reader) {
        dialog.configReader = reader;
    }
}
