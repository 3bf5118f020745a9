package app.core

/** Posted on the event bus once an analytics event has been recorded; record.event names it. */
class RecordedEvent(val record: Record) {
    data class Record(val event: String)
}
