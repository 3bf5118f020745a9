// What Kotlin Android Extensions generated for layout fragment_video_fx_edit: its views by id.
package kotlinx.android.synthetic.main.fragment_video_fx_edit

import android.view.View
import androidx.fragment.app.Fragment
import com.vstatus.premium.R

val Fragment.timeline_center_line: View
    get() = requireView().findViewById(R.id.timeline_center_line)
