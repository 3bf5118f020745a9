package app.core

import androidx.fragment.app.Fragment

/** The fragments that are alive between their register and unregister calls. */
object FragmentTracker {
    private val fragments = LinkedHashSet<Fragment>()

    @JvmStatic
    fun register(fragment: Fragment) {
        fragments.add(fragment)
    }

    @JvmStatic
    fun unregister(fragment: Fragment) {
        fragments.remove(fragment)
    }
}
