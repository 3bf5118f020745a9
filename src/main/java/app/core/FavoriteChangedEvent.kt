package app.core

/** Posted on the EventBus when the user has favourited (or no longer favourites) a video. */
data class FavoriteChangedEvent(val videoId: String?, val creatorId: String?, val favorited: Boolean)
