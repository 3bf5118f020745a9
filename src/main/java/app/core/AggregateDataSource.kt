package app.core

/**
 * The aggregate (hashtag, related videos, search) page loader that LoaderFactory and
 * RecommendDataFactory build; the screens only hold it.
 */
interface AggregateDataSource
