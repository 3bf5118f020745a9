package app.core

/** Where a guide stands: not shown yet, showing, or dismissed. */
enum class GuideStatus : GuideStatusCallback {
  DEFAULT,
  SHOWING,
  DISMISSED
}
