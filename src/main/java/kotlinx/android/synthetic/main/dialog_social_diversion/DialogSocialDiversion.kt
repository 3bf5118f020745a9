// What Kotlin Android Extensions generated for layout dialog_social_diversion: its views by id.
package kotlinx.android.synthetic.main.dialog_social_diversion

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vstatus.premium.R

/**
 * requireView() throws IllegalStateException while the fragment has no view, so these properties
 * work only between onCreateView and onDestroyView, and every read searches the hierarchy again.
 */
val Fragment.iv_follow_instagram: ImageView
    get() = requireView().findViewById(R.id.iv_follow_instagram)

val Fragment.iv_follow_facebook: ImageView
    get() = requireView().findViewById(R.id.iv_follow_facebook)

val Fragment.tv_follow_instagram: TextView
    get() = requireView().findViewById(R.id.tv_follow_instagram)

val Fragment.tv_follow_facebook: TextView
    get() = requireView().findViewById(R.id.tv_follow_facebook)
