package com.qualevik.premium.feature.ugc.ui.fragment.select

import android.os.Bundle
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.UserManager
import android.content.Context
import app.core.ToastHelper
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.vstatus.premium.R
import app.core.MediaSource
import javax.inject.Inject

/**
 * The media picker of the video work shop, one tab per kind of media.
 */
class MediaTabFragment : BaseVideoWorkPageFragment() {

    @Inject
    lateinit var mediaSource: MediaSource

    @Inject
    lateinit var publishHelper: UserManager

    @Inject
    lateinit var publishListener: RemoteConfigReader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
    }

    interface Injector {
        fun inject(fragment: MediaTabFragment)
    }

    companion object {
        private const val KEY_RESELECT = "key_reselect"
        private const val KEY_APPEND = "key_append"
        private const val KEY_SINGLE_CHOICE = "key_single_choice"
        private const val KEY_TAB_INDEX = "key_tab_index"

        /**
         * True, after telling the user, when the work's kept range is shorter than the shortest
         * allowed (microseconds).
         */
        @JvmStatic
        fun validateDuration(context: Context, workData: VideoWorkData, minDuration: Long): Boolean {
            if (workData.trimEnd - workData.trimStart < minDuration) {
                ToastHelper.showShortToast(context, context.getString(R.string.ugc_duration_too_short, minDuration / 1_000_000))
                return true
            }
            return false
        }

        @JvmStatic
        fun newInstance(): MediaTabFragment = MediaTabFragment()

        @JvmStatic
        fun create(reselect: Boolean, append: Boolean, singleChoice: Boolean, tabIndex: Int): MediaTabFragment {
            return MediaTabFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_RESELECT, reselect)
                    putBoolean(KEY_APPEND, append)
                    putBoolean(KEY_SINGLE_CHOICE, singleChoice)
                    putInt(KEY_TAB_INDEX, tabIndex)
                }
            }
        }
    }
}
