/*
 * Resolves the guide queue from an activity-scoped view model, so lookups from a context, from the
 * activity or from any of its fragments all reach the same activity's view model.
 */
package app.core

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brarofen.base.utils.SystemUtil
import androidx.lifecycle.ViewModelProvider

object GuideQueueProvider {

  fun getQueue(context: Context): GuideQueue {
    // Fails fast for contexts that are not fragment activities.
    val activity = SystemUtil.getActivityFromContext(context) as? FragmentActivity ?: throw IllegalArgumentException("This context is not FragmentActivity")
    return getQueue(activity)
  }

  fun getQueue(activity: FragmentActivity): GuideQueue = ViewModelProvider(activity)
    .get(GuideQueueViewModel::class.java).queue

  fun getQueue(fragment: Fragment): GuideQueue = getQueue(fragment.requireActivity())

}
