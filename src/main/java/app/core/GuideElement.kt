/*
 * Contract for a guide step: whether it may show and whether it is consumed.
 */
package app.core

interface GuideElement {

  fun shouldShow(): Boolean

  fun isConsumed(): Boolean
}
