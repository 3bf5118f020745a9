/*
 * Adds a chainable ReportEvent setter that skips null values.
 */
package app.core

fun ReportEvent.setNonNullProperty(key: String, value: Any?): ReportEvent {
    if (value != null) {
        this.setProperty(key, value)
    }
    return this
}
