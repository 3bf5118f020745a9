package app.core

/** The user page's remote data (DataSourceModule provides it); no screen reads it yet. */
interface RemoteDataSource
