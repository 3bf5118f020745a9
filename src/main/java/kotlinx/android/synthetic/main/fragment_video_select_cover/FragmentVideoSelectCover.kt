// What Kotlin Android Extensions generated for layout fragment_video_select_cover: its views by id.
package kotlinx.android.synthetic.main.fragment_video_select_cover

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineEditorView
import com.vstatus.premium.R

val Fragment.timeline_editor: TimelineEditorView
    get() = requireView().findViewById(R.id.timeline_editor)

val Fragment.iv_cover: ImageView
    get() = requireView().findViewById(R.id.iv_cover)
