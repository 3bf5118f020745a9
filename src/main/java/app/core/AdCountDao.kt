package app.core

/**
 * Counts the ads shown; todayCount is the number shown today.
 */
interface AdCountDao {
    val todayCount: Int
}
