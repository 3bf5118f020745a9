package com.qualevik.premium.feature.ugc.ui.fragment.publish

import android.os.Bundle
import app.core.FlagStore
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.UserManager
import app.core.UgcUploadTask
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import javax.inject.Inject

/**
 * The publish page of the video work shop: title, cover and settings of the video to upload.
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

    interface Injector {
        fun inject(fragment: VideoPublishFragment)
    }
}
