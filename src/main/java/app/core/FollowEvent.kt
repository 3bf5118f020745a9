package app.core

/**
 * Posted on the EventBus when the user follows a creator; action is "follow".
 */
class FollowEvent(val action: String)
