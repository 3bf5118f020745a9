/*
 * Lets the user pick photos and videos from the MediaStore into an ordered list, then turns the
 * picks into a new VideoWorkData. The grid adapter reads a cursor from queryMedia and shows each
 * item's pick number through indexOf. It reports picks back through toggle, which keeps the list
 * and the Next count current. The album picker is a child fragment fed a cursor that is built here
 * by counting the same query. Choosing an album swaps the grid's cursor. On reselection, the
 * earlier picks come from the activity's SelectMediaViewModel.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.select

import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AlbumAdapter
import app.core.RemoteConfigReader
import app.core.SelectMediaViewModel
import app.core.SelectionSpec
import app.core.ServiceLocator
import app.core.TimelineCaptions
import app.core.UserManager
import app.core.WorkShopViewModel
import android.content.Context
import app.core.MediaItemAdapter
import app.core.ToastHelper
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.ui.fragment.preview.MediaPreviewFragment
import com.vstatus.premium.R
import app.core.MediaSource
import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.Item
import javax.inject.Inject

/**
 * The media picker of the video work shop: the photos and videos the MediaStore holds, by album,
 * picked in order; Next makes the work of the picked media and opens its edit page.
 */
class MediaTabFragment : BaseVideoWorkPageFragment() {

    @Inject
    lateinit var mediaSource: MediaSource

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    /**
     * Picks are kept in pick order. An item's path is its identity, so each path is held at most
     * once.
     */
    private val picked = ArrayList<Item>()
    private var adapter: MediaItemAdapter? = null
    private var albumName: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
        // The activity-scoped view model holds the picks of the previous pass, so a reselection
        // starts from them.
        if (arguments?.getBoolean(KEY_RESELECT) == true) {
            picked.addAll(ViewModelProviders.of(requireActivity()).get(SelectMediaViewModel::class.java).items)
        }
    }

    override fun getLayoutResId() = R.layout.fragment_media_tab

    override fun getPageName() = "choose.media"

    override fun hasToolbar() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val grid = view.findViewById<RecyclerView>(R.id.media_grid)
        grid.layoutManager = GridLayoutManager(context, 3)
        adapter = MediaItemAdapter(grid, SelectionSpec(), object : MediaItemAdapter.Listener {
            override fun onSelectChanged(item: Item?, isSelect: Boolean) {
                item?.let { toggle(it, isSelect) }
            }

            override fun onCaptureClick() {
                controller.openVideoShoot()
            }

            override fun onItemClick(item: Item?) {
                item ?: return
                controller.openMediaPreview(item, object : MediaPreviewFragment.SelectionListener {
                    // The preview wants a 0-based position: the second picked item gives 1, and an
                    // item that is not picked gives -1.
                    override fun getSelectionIndex(item: Item?): Int = indexOf(item) - 1

                    override fun onSelectToggled(selectButton: View?, targetSelected: Boolean) {
                        toggle(item, targetSelected)
                    }
                })
            }
        }, object : MediaItemAdapter.IndexProvider {
            override fun getIndex(item: Item): Int = indexOf(item)
        })
        grid.adapter = adapter
        albumName = view.findViewById(R.id.tv_album)
        albumName?.setOnClickListener { showAlbums() }
        view.findViewById<View>(R.id.tv_next).setOnClickListener { next() }
        showAlbum(null, getString(R.string.ugc_album_all))
        updateNext()
    }

    /** The 1-based number of the item among the picked ones, 0 when it is not picked. */
    private fun indexOf(item: Item?): Int = picked.indexOfFirst { it.path == item?.path } + 1

    private fun toggle(item: Item, select: Boolean) {
        // Removing by path first keeps a re-pick from adding a duplicate and lets a deselect drop
        // the item. A re-picked item moves to the end, so the numbers of later picks shift. In
        // single-choice mode a pick replaces all others.
        picked.removeAll { it.path == item.path }
        if (select) {
            if (arguments?.getBoolean(KEY_SINGLE_CHOICE) == true) {
                picked.clear()
            }
            picked.add(item)
        }
        // The whole grid is refreshed, since removing one pick renumbers every later one.
        adapter?.notifyDataSetChanged()
        updateNext()
    }

    private fun updateNext() {
        view?.findViewById<TextView>(R.id.tv_next)?.text =
            getString(R.string.ugc_next_count, picked.size)
    }

    /** The media of the album (bucket id), newest first; all media for null. */
    private fun queryMedia(bucketId: String?): Cursor? {
        // Two placeholders, one bound to the image type and one to the video type, so all other
        // file types are left out.
        var selection = "(${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=?)"
        val args = arrayListOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        if (bucketId != null) {
            selection += " AND ${MediaStore.Images.Media.BUCKET_ID}=?"
            args.add(bucketId)
        }
        // A null projection returns every column, including the bucket columns that showAlbums
        // reads. The query may return null, in which case showAlbums counts nothing.
        return requireContext().contentResolver.query(MediaStore.Files.getContentUri("external"), null,
            selection, args.toTypedArray(), MediaStore.MediaColumns.DATE_MODIFIED + " DESC")
    }

    /** All media lead with the camera's tile, which opens the shooting page, on a device with a camera. */
    private fun showAlbum(bucketId: String?, name: String) {
        val media = queryMedia(bucketId)
        val capture = bucketId == null &&
            requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        // Only for all media on a device with a camera: a one-row cursor holding just an _id of
        // Item.ITEM_ID_CAPTURE is merged in front of the media, so the camera tile is the grid's
        // first cell and never appears inside a single album.
        adapter?.swapCursor(if (capture) MergeCursor(arrayOf(MatrixCursor(arrayOf("_id"))
            .apply { addRow(arrayOf(Item.ITEM_ID_CAPTURE)) }, media)) else media)
        albumName?.text = name
    }

    /** The albums of the media: all media first, then each folder with its newest media as cover. */
    private fun showAlbums() {
        val albums = MatrixCursor(arrayOf("_id", MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, Album.COLUMN_URI, Album.COLUMN_COUNT))
        // Keyed by bucket id in the order first met. Because the query is newest first, the first
        // item met in a bucket is its newest one and becomes the folder's cover.
        val folders = LinkedHashMap<String, Array<Any?>>()
        var all = 0
        var cover: String? = null
        queryMedia(null)?.use {
            while (it.moveToNext()) {
                val item = Item.valueOf(it)
                // Rows without a bucket id are skipped and counted nowhere, not even in the
                // all-media total.
                val bucket = it.getString(it.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)) ?: continue
                val row = folders.getOrPut(bucket) {
                    // Folder ids start at 1, leaving 0 to the all-media row. The count starts at 0
                    // and is raised just below, so a folder of 3 items ends with a count of 3.
                    arrayOf(folders.size + 1L, bucket,
                        it.getString(it.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                        item.getContentUri().toString(), 0L)
                }
                row[4] = row[4] as Long + 1
                // Only the first, newest item of all media becomes the all-media cover; it stays
                // null when there is no media.
                cover = cover ?: item.getContentUri().toString()
                all++
            }
        }
        albums.addRow(arrayOf(0L, Album.ALBUM_ID_ALL, getString(R.string.ugc_album_all), cover, all.toLong()))
        folders.values.forEach { albums.addRow(it) }
        val albumsFragment = AlbumsFragment()
        albumsFragment.setCursor(albums)
        albumsFragment.setAlbumListener(object : AlbumAdapter.OnAlbumClickListener {
            override fun onAlbumClick(album: Album?) {
                album ?: return
                showAlbum(if (album.isAll) null else album.id, album.getDisplayName(requireContext()))
                // The albums fragment is removed once an album has been chosen.
                childFragmentManager.beginTransaction().remove(albumsFragment).commit()
            }
        })
        childFragmentManager.beginTransaction().replace(R.id.album_container, albumsFragment).commit()
    }

    /**
     * Picks the media for the work; a new work, or one of the template the shop was opened with,
     * opens its edit page, a reselection goes back.
     */
    private fun next() {
        if (picked.isEmpty()) {
            ToastHelper.showShortToast(requireContext(), getString(R.string.ugc_pick_media))
            return
        }
        ViewModelProviders.of(requireActivity()).get(SelectMediaViewModel::class.java).select(ArrayList(picked))
        val workShop = ViewModelProviders.of(requireActivity()).get(WorkShopViewModel::class.java)
        // A positive template id means the shop was opened from a template.
        val fromTemplate = workShop.templateId > 0
        // A reselection that is not from a template only stores the picks and goes back. With a
        // template, a fresh work is built even on reselection.
        if (arguments?.getBoolean(KEY_RESELECT) == true && !fromTemplate) {
            controller.onNavigationClick()
            return
        }
        val timeline = TimelineCaptions.buildTimeline(null)
        val workData = VideoWorkData(timeline)
        // The work keeps its whole timeline: trimEnd and duration both take the timeline's
        // duration, or 0 when there is no timeline.
        workData.trimEnd = timeline?.duration ?: 0L
        workData.duration = workData.trimEnd
        workData.videoCount = picked.count { it.isVideo }
        // Images are the picks that are not videos; for example, 5 picks with 2 videos give 3
        // images.
        workData.imageCount = picked.size - workData.videoCount
        if (fromTemplate) {
            workData.createMode = 2
            // The template's caption text runs over the whole work.
            workShop.selectedText?.let { timeline?.addCaption(it, 0L, workData.trimEnd, null) }
        }
        controller.openMediaEdit(workData)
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
                // The message shows the limit in whole seconds: a limit of 3,000,000 shows 3, and
                // 2,500,000 shows 2.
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
