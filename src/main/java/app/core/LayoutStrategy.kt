/*
 * Adds spacing and fixed-column-count flags to LayoutConfig for list layouts.
 */
package app.core

interface LayoutStrategy : LayoutConfig {
  fun isSpacingEnabled(): Boolean

  fun isFixedColumnCount(): Boolean
}
