package app.core;

/**
 * Source of the hot-search screen's queries; the screen receives it.
 */
public interface HotSearchRepository {
}
