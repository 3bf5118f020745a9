package app.core

/** A container of a timeline list. */
interface TimelineContainer : MediaContainer
