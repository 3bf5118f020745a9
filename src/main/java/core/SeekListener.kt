package core

interface SeekListener {
    /** timestamp is the timeline position in microseconds the user scrolled to. */
    fun onSeek(timestamp: Long)
}
