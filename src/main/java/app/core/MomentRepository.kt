package app.core

/** The user scope's moments (DataSourceModule provides it): the comments tab of a user's page. */
interface MomentRepository : UserCommentsDataSource
