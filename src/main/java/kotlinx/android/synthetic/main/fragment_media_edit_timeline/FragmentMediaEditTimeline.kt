// What Kotlin Android Extensions generated for layout fragment_media_edit_timeline: its views by id.
package kotlinx.android.synthetic.main.fragment_media_edit_timeline

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineEditorView
import com.vstatus.premium.R

/**
 * This is typed TextView despite the iv_ prefix, so the layout's view under this id must be a
 * TextView or a subclass, or the read fails with a cast error.
 */
val Fragment.iv_media_delete: TextView
    get() = requireView().findViewById(R.id.iv_media_delete)

val Fragment.iv_media_rotate: TextView
    get() = requireView().findViewById(R.id.iv_media_rotate)

/**
 * fragment_video_select_cover declares timeline_editor as well, and the import picks which package
 * is used.
 */
val Fragment.timeline_editor: TimelineEditorView
    get() = requireView().findViewById(R.id.timeline_editor)

val Fragment.trim_duration: TextView
    get() = requireView().findViewById(R.id.trim_duration)
