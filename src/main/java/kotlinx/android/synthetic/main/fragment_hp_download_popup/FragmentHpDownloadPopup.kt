// What Kotlin Android Extensions generated for layout fragment_hp_download_popup: its views by id.
package kotlinx.android.synthetic.main.fragment_hp_download_popup

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.qualevik.premium.core.ui.widget.SmoothProgressBar
import com.vstatus.premium.R

/**
 * SmoothProgressBar is an app widget, so the layout must declare that class under this id; each
 * read here also fails when the fragment has no view.
 */
val Fragment.pb_progress: SmoothProgressBar
    get() = requireView().findViewById(R.id.pb_progress)

/**
 * Other synthetic packages declare iv_close and tv_title too, and the import chooses which
 * layout's typing applies.
 */
val Fragment.iv_close: ImageView
    get() = requireView().findViewById(R.id.iv_close)

val Fragment.tv_title: TextView
    get() = requireView().findViewById(R.id.tv_title)

val Fragment.tv_progress: TextView
    get() = requireView().findViewById(R.id.tv_progress)

val Fragment.tv_retry: TextView
    get() = requireView().findViewById(R.id.tv_retry)
