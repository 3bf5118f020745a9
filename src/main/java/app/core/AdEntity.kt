package app.core

/**
 * A loaded ad object of type T.
 */
interface AdEntity<out T>
