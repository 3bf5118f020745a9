package app.core

/** Posted on the EventBus when the publish preview page goes away. */
class PreviewClosedEvent
