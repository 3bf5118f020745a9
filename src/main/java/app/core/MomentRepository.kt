package app.core

/** The user scope's moments (DataSourceModule provides it); no screen reads it yet. */
interface MomentRepository
