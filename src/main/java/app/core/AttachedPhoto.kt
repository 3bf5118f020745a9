package app.core

/**
 * A photo the user attached to the feedback form, by its file path or URI string.
 */
data class AttachedPhoto(val path: String)
