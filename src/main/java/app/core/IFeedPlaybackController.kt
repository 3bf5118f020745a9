package app.core

/**
 * The feed player as a list card sees it: the FeedPlaybackController with the calls that bind a
 * card to it.
 */
interface IFeedPlaybackController : FeedPlaybackController {
    /** The card that holds the player now, or null when a non-card container holds it. */
    fun current(): CardPlaybackHolder? = currentContainer() as? CardPlaybackHolder

    /** Moves the player back into a card that holds it again, for example after a rebind. */
    fun bind(holder: CardPlaybackHolder) {
        if (currentContainer() === holder) {
            switchMediaContainer(holder)
        }
    }

    /**
     * Takes the player out of the card if the card holds it: the player is let go, so the next
     * card starts its own video (a paused player would be kept for it, see PlayerReuse).
     */
    fun unbind(holder: CardPlaybackHolder) {
        if (currentContainer() === holder) {
            release()
        }
    }

    /** The card hears the player's start, progress, errors and quality changes; added once. */
    fun addListener(holder: CardPlaybackHolder) {
        addListener(HolderPlaybackListener(holder))
    }

    fun pause() {
        setUserPaused(true)
    }

    fun setMuted(muted: Boolean)
}

/** Passes the player's events on to a card; equal for the same card, so it is added once. */
private data class HolderPlaybackListener(val holder: CardPlaybackHolder) : FeedPlaybackListener {
    override fun onStartPlayback() {
        holder.onPlayPrepared()
    }

    override fun onProgress(position: Long, duration: Long) {
        holder.onPlayProgress(position)
    }

    override fun onError(error: Exception) {
        holder.onPlayError(error)
    }

    override fun onQualityChanged(previousQuality: VideoQuality?, newQuality: VideoQuality) {
        holder.onQualityChanged(previousQuality, newQuality)
    }
}
