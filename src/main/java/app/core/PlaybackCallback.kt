package app.core

/** Marks the object that receives the player's callbacks for the feed. */
interface PlaybackCallback
