package app.core

import javax.inject.Inject

/**
 * Activity-scoped holder of the playback state that the screens of one activity share; the
 * activity component hands it out through getPlaybackRepository.
 */
class PlaybackRepository @Inject constructor()
