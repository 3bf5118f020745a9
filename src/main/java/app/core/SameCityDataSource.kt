package app.core

/**
 * The same-city data of the user scope: the nearby cities from the server, kept in the local store
 * (DataSourceModule joins the two), and the same-city video list of the selected city.
 */
interface SameCityDataSource : SameCitySource, BaseApi
