package app.core;

/**
 * Store of the playback history; the component declares a binding of it.
 */
public interface HistoryStore {
}
