/*
 * Destination for tracked events; HttpEventEndpoint posts each event as JSON over HTTP.
 */
package app.core

interface EventEndpoint {
    fun send(event: TrackEvent)
}
