/*
 * Shows a downloaded video in the mixed list, reading its URL and local file path from the card's
 * intent when the card is bound. A tap opens the local file, and a long press opens an options
 * dialog that is given both values. While registered on the EventBus, it removes its own card from
 * the list adapter when a matching list-state event arrives.
 */
package app.core

import android.os.Bundle
import android.view.View
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment
import com.qualevik.premium.feature.download.ui.fragment.DownloadedVideoOptionDialogFragment
import com.alvatix.util.ProductionEnv
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadedVideoViewHolder(fragment: RxFragment?, itemView: View?, listener: CardClickListener?) : VideoCardViewHolder2(fragment, itemView, listener) {

    /**
     * Both values are refreshed on every bindCard and stay null when the card has no intent.
     */
    private var videoUrl: String? = null
    private var filePath: String? = null

    override fun findViews(layoutRes: Int, view: View?) {
        super.findViews(layoutRes, view)
        // Injects this holder's dependencies
        ServiceLocator.getService<ViewHolderBinder>(context).bind(this)
        // Likes and views are hidden for this card type.
        itemView.findViewById<View>(R.id.widget_video_likes).visibility = View.GONE
        itemView.findViewById<View>(R.id.widget_video_views).visibility = View.GONE
    }

    override fun bindCard(card: Card?) {
        super.bindCard(card)
        val intent = if (card != null) CardAnnotations.getIntent(card) else null
        videoUrl = intent?.getStringExtra("url")
        filePath = intent?.getStringExtra("file_path")
        // Missing values are reported through throwExceptForDebugging; binding itself goes on with
        // the nulls.
        if (videoUrl == null || filePath == null) {
            ProductionEnv.throwExceptForDebugging(IllegalArgumentException("videoUrl or filePath should not be null"))
        }
    }

    override fun onClick(v: View?) {
        val path = filePath
        // Tapping does nothing until a file path has been bound.
        if (path != null) {
            val file = File(path)
            FileOpener.open(file, context)
        }
    }

    override fun onLongClick(v: View?): Boolean {
        val dialog = DownloadedVideoOptionDialogFragment()
        val args = Bundle()
        args.putString("url", videoUrl)
        args.putString("file_path", filePath)
        dialog.arguments = args
        dialog.show(fragment.childFragmentManager)
        return true
    }

    override fun registerEventBus() {
        super.registerEventBus()
        EventBus.getDefault().register(this)
    }

    override fun unregisterEventBus() {
        super.unregisterEventBus()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VideoListStateEvent) {
        // Only state 2 for this holder's own URL removes the card, and only when the fragment is a
        // MixedListFragment.
        if (event.listState == 2 && event.videoUrl == videoUrl) {
            (fragment as? MixedListFragment)?.let {
                it.getAdapter()?.removeCard(card)
            }
        }
    }

    /**
     * Supplied through ServiceLocator in findViews to inject this holder's dependencies.
     */
    interface ViewHolderBinder {
        fun bind(holder: DownloadedVideoViewHolder)
    }
}
