/*
 * Page-to-page navigation for the video work shop. Each open method names the page to show next
 * and carries what that page needs: a VideoWorkData for the editing pages, an UgcUploadTask for
 * cover, publish and upload completion, and a media Item for preview and single edit.
 */
package app.core

import com.meicam.sdk.NvsTimelineCaption
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.ui.fragment.editor.MediaSingleEditFragment
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicWorldFragment
import com.qualevik.premium.feature.ugc.ui.fragment.preview.MediaPreviewFragment
import com.zhihu.matisse.internal.entity.Item

/**
 * The pages of the video work shop: each page asks the shop (VideoWorkShopActivity) to open the
 * next one through this.
 */
interface VideoWorkCallback {
    fun openMediaTab(reselect: Boolean, singleChoice: Boolean, tabIndex: Int)
    /**
     * The listener is nullable, so a preview can be opened without a selection callback.
     */
    fun openMediaPreview(media: Item, listener: MediaPreviewFragment.SelectionListener?)
    fun openMediaEdit(workData: VideoWorkData)
    fun openSingleMediaEdit(media: Item, start: Long, end: Long, duration: Long,
                            listener: MediaSingleEditFragment.EditListener?)
    fun openMediaEffect(workData: VideoWorkData)
    /**
     * caption is nullable, so the edit page can be opened without a caption chosen.
     */
    fun openCaptionEdit(workData: VideoWorkData, caption: NvsTimelineCaption?)
    fun openFxEdit(workData: VideoWorkData)
    fun openPublishPreview(workData: VideoWorkData)
    fun openCoverSelect(ugcUploadTask: UgcUploadTask)
    fun openPublish(ugcUploadTask: UgcUploadTask)
    fun completeUpload(ugcUploadTask: UgcUploadTask)
    fun openVideoShoot()
    fun openTemplate(animShow: Boolean)
    fun openMusicWorld(musicWorldFragment: MusicWorldFragment)
    fun isCurrentPage(pageFragment: BaseVideoWorkPageFragment): Boolean
    fun onNavigationClick()
}
