package com.qualevik.premium.feature.ugc.ui.fragment.publish

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.core.FlagStore
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.UserManager
import app.core.UgcUploadTask
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The publish page of the video work shop: title and cover of the video to upload; Publish hands
 * the upload task to the shop, which queues it.
 */
class VideoPublishFragment : BaseVideoWorkPageFragment() {

    /** What goes out with the video: its title (from the work's text) and where publishing began. */
    class PublishInfo {
        var title: String? = null
        var originTitle: String? = null
            private set
        var positionSource: String? = null
            private set

        fun setOriginTitle(title: String?) {
            originTitle = title
        }

        fun setPos(pos: String?) {
            positionSource = pos
        }
    }

    val publishInfo = PublishInfo()
    var uploadTask: UgcUploadTask? = null
        private set

    fun setUploadTask(task: UgcUploadTask) {
        uploadTask = task
    }

    override fun setWorkData(workData: VideoWorkData?) {
        super.setWorkData(workData)
        publishInfo.title = workData?.content
    }


    @Inject
    lateinit var publishState: UserManager

    @Inject
    lateinit var publishListener: RemoteConfigReader

    @Inject
    lateinit var publishHelper: FlagStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
    }

    override fun getLayoutResId() = R.layout.fragment_video_publish

    override fun getPageName() = "publish.page"

    override fun hasToolbar() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<EditText>(R.id.et_title)
        title.setText(publishInfo.title)
        view.findViewById<View>(R.id.iv_cover).setOnClickListener { uploadTask?.let { controller.openCoverSelect(it) } }
        view.findViewById<View>(R.id.btn_publish).setOnClickListener {
            val task = uploadTask ?: return@setOnClickListener
            publishInfo.title = title.text.toString()
            workData.content = publishInfo.title
            task.metadata.title = publishInfo.title
            controller.completeUpload(task)
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        view?.findViewById<ImageView>(R.id.iv_cover)?.setImageBitmap(workData?.coverBitmap)
    }

    interface Injector {
        fun inject(fragment: VideoPublishFragment)
    }
}
