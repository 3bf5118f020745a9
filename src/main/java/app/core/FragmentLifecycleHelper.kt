package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alvatix.util.ProductionEnv
import java.util.WeakHashMap

/**
 * While a welcome overlay covers an activity, the fragments that come and go behind it are
 * followed (logged); register and unregister come in pairs.
 */
object FragmentLifecycleHelper {
    private val callbacks = WeakHashMap<FragmentActivity, FragmentManager.FragmentLifecycleCallbacks>()

    fun register(activity: FragmentActivity) {
        if (callbacks.containsKey(activity)) return
        val callback = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                ProductionEnv.debugLog("FragmentLifecycleHelper", "resumed behind the overlay: ${f.javaClass.simpleName}")
            }
        }
        callbacks[activity] = callback
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(callback, true)
    }

    fun unregister(activity: FragmentActivity) {
        callbacks.remove(activity)?.let { activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
    }
}
