package app.core

/**
 * Presenter of the music pickers; the activity component injects it.
 */
class MusicPresenter
