package com.qualevik.premium.feature.download.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.CardBuilder
import app.core.DownloadRecord
import app.core.DownloadStore
import app.core.IntentUtils
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import java.io.File
import javax.inject.Inject
import rx.Observable
import rx.schedulers.Schedulers

/**
 * The list of downloaded videos, newest first, from the download store: a card a video (its title,
 * a tap opens the file, a long press offers to delete it).
 */
class DownloadedFragment : NetworkMixedListFragment() {

    interface Injector {
        fun injectDownloadedFragment(fragment: DownloadedFragment)
    }

    @Inject
    lateinit var downloadStore: DownloadStore

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (ServiceLocator.getService<Any>(context) as Injector).injectDownloadedFragment(this)
    }

    override fun loadPage(ignoreLocalCache: Boolean, item: Int): Observable<ListPageResponse> =
        Observable.fromCallable { downloadStore.getAllTasks() }
            .subscribeOn(Schedulers.io())
            .map { records -> ListPageResponse(records.map { card(it) }, null, true) }

    private fun card(record: DownloadRecord) = CardBuilder.create()
        .setId(CARD_ID)
        .setAction(IntentUtils.toIntentUri(Intent(Intent.ACTION_VIEW, Uri.fromFile(File(record.filePath)))
            .putExtra("url", record.key)
            .putExtra("file_path", record.filePath)))
        .addStringAnnotation(20001, record.title ?: File(record.filePath).name)
        .build()

    companion object {
        /** Card type of a downloaded video (DownloadedVideoViewHolder). */
        const val CARD_ID = 40091
    }
}
