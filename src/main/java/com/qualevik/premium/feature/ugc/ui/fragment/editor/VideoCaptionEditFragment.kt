package com.qualevik.premium.feature.ugc.ui.fragment.editor

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.core.PublishReporter
import com.meicam.sdk.NvsTimelineCaption
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.vstatus.premium.R

/**
 * Edits the text of one caption of the work, or adds a caption at the start of the work when
 * none is given. The text is applied when the page closes.
 */
class VideoCaptionEditFragment : BaseVideoWorkPageFragment() {

    private var caption: NvsTimelineCaption? = null

    fun setCaption(caption: NvsTimelineCaption?) {
        this.caption = caption
    }

    override fun getPageName() = "video.caption.edit.page"

    override fun getLayoutId() = R.layout.fragment_video_caption_edit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.et_caption).setText(caption?.text.orEmpty())
    }

    override fun onDestroyView() {
        applyText()
        super.onDestroyView()
    }

    private fun applyText() {
        val text = view?.findViewById<EditText>(R.id.et_caption)?.text?.toString().orEmpty()
        val timeline = workData?.timeline ?: return
        val current = caption
        if (current != null) {
            current.text = text
        } else if (text.isNotBlank()) {
            caption = timeline.addCaption(text, workData.startTime,
                workData.endTime - workData.startTime, null)
        }
        PublishReporter.reportWordsSave(timeline)
    }
}
