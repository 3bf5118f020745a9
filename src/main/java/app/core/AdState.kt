package app.core

/**
 * Countdown state of one serial-trigger ad slot: plays left until the next insert
 * (Integer.MIN_VALUE while fresh), the index of the next trigger position, and the ad held for it.
 */
class AdState<T> {
    var remaining: Int = Integer.MIN_VALUE
    var position: Int = 0
    var current: T? = null
}
