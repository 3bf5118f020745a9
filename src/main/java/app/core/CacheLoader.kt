package app.core

/**
 * A loader for caching.
 */
interface CacheLoader {

  /**
   * Performs a loading. This method should block until the load completes, is canceled, or fails.
   *
   * @return total cached bytes
   */
  fun cache(): Long

  /** Cancels a loading. */
  fun cancel()

  /** Returns whether the load was canceled. */
  fun isCanceled(): Boolean
}
