// What Kotlin Android Extensions generated for layout dialog_fragment_video_operations: its views by id.
package kotlinx.android.synthetic.main.dialog_fragment_video_operations

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vstatus.premium.R

val Fragment.tv_title: TextView
    get() = requireView().findViewById(R.id.tv_title)

val Fragment.iv_close: View
    get() = requireView().findViewById(R.id.iv_close)
