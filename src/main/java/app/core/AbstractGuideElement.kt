/*
 * Tracks a guide element's showing flag and notifies its optional listener on show and dismiss.
 */
package app.core

abstract class AbstractGuideElement : GuideElement {

  var listener: GuideListener? = null

  private var _isShowing: Boolean = false

  val isShowing
    get() = _isShowing

  open fun show() {
    _isShowing = true
    listener?.onShown()
  }

  fun dismiss() {
    _isShowing = false
    listener?.onDismissed()
  }
}
