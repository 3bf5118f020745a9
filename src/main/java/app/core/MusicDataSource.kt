package app.core

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.ugc.view.music.entities.Music
import rx.Observable

interface MusicDataSource : BaseApi {

    /**
     * BgmMusicLoader requests page 0 with size 1 and uses only the first card.
     */
    fun loadMusicPage(page: Int, size: Int): Observable<ListPageResponse>

    /**
     * One page of the list at url: music of categoryId (0 for the categories), count cards from the
     * first page or on from the last one.
     */
    fun loadMusicPage(url: String?, categoryId: Long, count: Int, firstPage: Boolean, cacheControl: CacheControl): Observable<ListPageResponse>

    fun loadMusic(musicId: Long): Observable<Music>

    fun renameMusic(musicId: Long, name: String): Observable<ApiResponse<Void>>

    fun deleteMusic(musicId: Long): Observable<ApiResponse<Void>>

    fun collectMusic(musicId: Long): Observable<ApiResponse<Void>>
}
