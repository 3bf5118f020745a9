package app.core

/** A player that draws its video onto a [VideoSurface]. */
interface VideoPresenter
