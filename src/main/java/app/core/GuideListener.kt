/*
 * Show and dismiss callbacks for a guide; onShown is optional to implement.
 */
package app.core

interface GuideListener {

  fun onShown() {}

  fun onDismissed()
}
