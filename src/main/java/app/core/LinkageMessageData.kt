package app.core

/** Push data whose notification is tied to a message: the same key replaces the same notification. */
interface LinkageMessageData {
    val linkageMessageKey: String?
}
