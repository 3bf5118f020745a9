package app.core

/** The user scope's local store (DataSourceModule provides it); no screen reads it yet. */
interface LocalStore
