/*
 * Shows media albums from a caller-supplied cursor in a vertical list and forwards each album tap
 * to a caller-supplied listener. setCursor must run before the view is created, because the cursor
 * is handed to the adapter only in onViewCreated. The listener is read at click time, so it can be
 * set later.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.select

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AlbumAdapter
import app.core.KeyProvider
import com.vstatus.premium.R
import com.zhihu.matisse.internal.entity.Album
import kotlinx.android.synthetic.main.fragment_albums.*

class AlbumsFragment : Fragment(), KeyProvider {

    // Read only in onViewCreated; a cursor set after that never reaches the adapter.
    private var cursor: Cursor? = null

    private var albumListener: AlbumAdapter.OnAlbumClickListener? = null

    override fun getKey(): String {
        return "choose.folder"
    }

    fun setCursor(cursor: Cursor?) {
        this.cursor = cursor
    }

    fun setAlbumListener(listener: AlbumAdapter.OnAlbumClickListener) {
        this.albumListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_albums, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val albumAdapter = AlbumAdapter(activity)
        recyclerview.adapter = albumAdapter
        recyclerview.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        albumAdapter.swapCursor(cursor)
        // This wrapper looks up albumListener at click time, and a null listener ignores the tap.
        albumAdapter.setListener(object : AlbumAdapter.OnAlbumClickListener {
            override fun onAlbumClick(album: Album?) {
                albumListener?.onAlbumClick(album)
            }

        })
        albumAdapter.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
