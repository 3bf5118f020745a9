package app.core;

/**
 * Source of the hot-search screen's queries: as the user types, the matching history entries and
 * the server's associative suggestions (the SuggestionsSource that SyncerFactory supplies).
 */
public interface HotSearchRepository extends SuggestionsSource {
}
