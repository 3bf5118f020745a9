// What Kotlin Android Extensions generated for layout fragment_video_publish_preview: its views by id.
package kotlinx.android.synthetic.main.fragment_video_publish_preview

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.meicam.sdk.NvsLiveWindowExt
import com.vstatus.premium.R

val Fragment.live_window: NvsLiveWindowExt
    get() = requireView().findViewById(R.id.live_window)

val Fragment.iv_cover: ImageView?
    get() = view?.findViewById(R.id.iv_cover)
