package app.core

/** Told by a guide element when its guide shows and when it is dismissed. */
interface GuideStatusCallback {
  fun onGuideStatusChanged(status: GuideStatus) {}
}
