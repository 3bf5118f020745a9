/*
 * Most methods here build a new dialog fragment and pass it to showLater with the listener and
 * delay; only share shows its sheet at once. showLater posts to the main looper and, when the
 * delay ends, checks the activity. If the activity is finishing or its state is saved, the
 * listener hears a null dialog right away. Otherwise the listener is wired either through
 * BaseDialogFragment's own dismiss listener or through a fragment lifecycle callback that fires
 * when that exact fragment is destroyed.
 */
package app.core

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alvatix.exoplayer.impl.Topic
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.qualevik.premium.feature.homepage.ui.dialog.HomepageDialogFragment
import com.qualevik.premium.feature.homepage.ui.dialog.PrivacyPolicyDialogFragment
import com.qualevik.premium.feature.rating.ui.RatingGuideDialogFragment
import com.qualevik.premium.feature.share.ui.dialog.ShareAppGuideDialogFragment
import com.qualevik.premium.feature.share.ui.dialog.ShareTopicDialogFragment
import com.qualevik.premium.feature.share.ui.dialog.SocialDiversionDialogFragment

/**
 * Shows the home screen's popup dialogs after a delay (ms); the listener hears when the dialog is
 * dismissed. A screen that is finishing by then shows nothing and counts as dismissed.
 */
object ShareDialogs {

    /** The privacy policy dialog. */
    @JvmStatic
    fun showDelayedDialog(activity: FragmentActivity, listener: DialogInterface.OnDismissListener, delay: Long) =
        showLater(activity, PrivacyPolicyDialogFragment(), listener, delay)

    /**
     * The rating guide dialog.
     */
    @JvmStatic
    fun showRatingGuideDialog(activity: FragmentActivity, listener: DialogInterface.OnDismissListener, delay: Long) =
        showLater(activity, RatingGuideDialogFragment(), listener, delay)

    /** The share-the-app guide. */
    @JvmStatic
    fun show(activity: FragmentActivity, listener: DialogInterface.OnDismissListener, delay: Long) =
        showLater(activity, ShareAppGuideDialogFragment(), listener, delay)

    /** The invitation to follow the app's social accounts. */
    @JvmStatic
    fun showSocialDiversionDialog(activity: FragmentActivity, listener: DialogInterface.OnDismissListener, delay: Long) =
        showLater(activity, SocialDiversionDialogFragment(), listener, delay)

    /** The configured homepage popup; args carry its cover and click intent. */
    @JvmStatic
    fun showDialog(activity: FragmentActivity, listener: DialogInterface.OnDismissListener, args: Bundle, delay: Long) =
        showLater(activity, HomepageDialogFragment().apply { arguments = args }, listener, delay)

    /** The share sheet of a topic, at once. */
    @JvmStatic
    fun share(activity: FragmentActivity, topic: Topic) {
        // This path has no delay, no check of the activity's state and no listener; the topic goes
        // into the arguments under "key.topic_info".
        ShareTopicDialogFragment().apply {
            arguments = Bundle().apply { putParcelable("key.topic_info", topic) }
        }.show(activity.supportFragmentManager, ShareTopicDialogFragment::class.java.simpleName)
    }

    /**
     * The caller builds the fragment before the delay starts, so each call makes a new instance
     * even when nothing is shown in the end.
     */
    private fun showLater(
        activity: FragmentActivity,
        dialog: DialogFragment,
        listener: DialogInterface.OnDismissListener,
        delay: Long
    ) {
        // The Handler is built on the main looper, so the check and the show run on the main
        // thread wherever the call came from; the posted block holds the activity until it runs.
        Handler(Looper.getMainLooper()).postDelayed({
            val fm = activity.supportFragmentManager
            // DialogFragment.show commits a fragment transaction, and a commit after the state is
            // saved throws. These two cases therefore skip showing and still end the caller's wait
            // through the listener.
            if (activity.isFinishing || fm.isStateSaved) {
                listener.onDismiss(null)
                return@postDelayed
            }
            // A BaseDialogFragment takes the listener itself, so no lifecycle callback is
            // registered for it.
            if (dialog is BaseDialogFragment) {
                dialog.setDismissListener(listener)
            } else {
                // The false flag keeps the callback to this manager's fragments and leaves out
                // those of child fragment managers.
                fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                        // The check compares identity, so another fragment of the same class does
                        // not trigger it; unregistering before the call keeps the listener from
                        // hearing a later destroy.
                        if (f === dialog) {
                            fm.unregisterFragmentLifecycleCallbacks(this)
                            listener.onDismiss(dialog.dialog)
                        }
                    }
                }, false)
            }
            // The tag is the fragment class's simple name.
            dialog.show(fm, dialog.javaClass.simpleName)
        }, delay)
    }
}
