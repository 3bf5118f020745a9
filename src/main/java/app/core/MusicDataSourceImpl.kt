/*
 * Turns the music service's responses into list pages of cards. Recommended music pages by page
 * number and size. Category and music lists page by an offset that is saved per url and category
 * in nextOffsets, and each response moves that offset forward. A response whose code is not 0, or
 * a detail response without data, fails the stream with IllegalStateException. Rename, delete and
 * collect go to the api unchanged.
 */
package app.core

import android.content.Context
import android.net.Uri
import com.alvatix.exoplayer.impl.Bgm
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import com.qualevik.premium.feature.ugc.entity.BgmCategory
import com.qualevik.premium.feature.ugc.view.music.entities.Music
import com.qualevik.premium.feature.ugc.view.music.entities.MusicType
import rx.Observable

/**
 * The music lists and music changes on the music service ([api]). Music comes as cards whose data
 * is the Music, categories as category cards (40065) whose data is the BgmCategory. The videos
 * made with a music (MixedListUrls.getBgmCollectVideoUrl) are served as a list; any other url is
 * left to the next source.
 */
class MusicDataSourceImpl(
    private val context: Context,
    private val api: MusicApi
) : MusicDataSource {

    /** Where the next page of each list starts, by url and category. */
    private val nextOffsets = HashMap<String, Int>()

    /**
     * The offset is page times size. Page 2 of 20 asks for items 40–59 and reports 60 as the next
     * offset. A full page of 20 means more may follow, and only page 0 sets clear.
     */
    override fun loadMusicPage(page: Int, size: Int): Observable<ListPageResponse> =
        api.getRecommendedMusic(page * size, size).map { response ->
            val music = response.payload()
            toPage(music.map { it.toMusicCard(MusicType.RECD) }, (page + 1) * size, music.size == size, page == 0)
        }

    override fun loadMusicPage(url: String?, categoryId: Long, count: Int, firstPage: Boolean,
                               cacheControl: CacheControl): Observable<ListPageResponse> {
        val key = "$url#$categoryId"
        // A first page always restarts at 0. Later pages read the offset that the previous
        // response saved under this key, or 0 if none was saved. The map is locked on every read
        // and write.
        val offset = if (firstPage) 0 else synchronized(nextOffsets) { nextOffsets[key] ?: 0 }
        val header = CacheHeaderFeedRepository.toCacheHeader(cacheControl)
        // A categoryId of 0 asks for the category list instead of the music of one category.
        val cards: Observable<List<Card>> = if (categoryId == 0L) {
            api.getCategories(offset, count, header).map { response -> response.payload().map { it.toCategoryCard() } }
        } else {
            api.getMusicList(categoryId, offset, count, header).map { response ->
                response.payload().map { it.toMusicCard(MusicType.CAGEGORY) }
            }
        }
        // The saved offset moves forward by the number of cards received. From 20 with 15 cards it
        // becomes 35, and because 15 is fewer than a count of 20, no next offset is reported.
        return cards.map { list ->
            synchronized(nextOffsets) { nextOffsets[key] = offset + list.size }
            toPage(list, offset + list.size, list.size >= count, firstPage)
        }
    }

    /**
     * Fails the stream with the response's code and message when data is null.
     */
    override fun loadMusic(musicId: Long): Observable<Music> =
        api.getMusic(musicId).map { response ->
            Music(response.data ?: throw IllegalStateException("no music $musicId: ${response.code} ${response.message}"))
        }

    override fun renameMusic(musicId: Long, name: String): Observable<ApiResponse<Void>> = api.renameMusic(musicId, name)

    override fun deleteMusic(musicId: Long): Observable<ApiResponse<Void>> = api.deleteMusic(musicId)

    override fun collectMusic(musicId: Long): Observable<ApiResponse<Void>> = api.collectMusic(musicId)

    override fun fetchListPage(url: String?, offset: String?, pageSize: Int, forceRefresh: Boolean,
                               cacheControl: CacheControl?): Observable<ListPageResponse>? {
        // Returns null in three cases: the url is null, its path is not exactly the music-video
        // path, or no numeric bgm_id (or, failing that, bgmId) is present. A missing or
        // non-numeric offset starts at 0.
        val uri = Uri.parse(url ?: return null)
        if (uri.path != MUSIC_VIDEOS_PATH) return null
        val musicId = (uri.getQueryParameter("bgm_id") ?: uri.getQueryParameter("bgmId"))?.toLongOrNull() ?: return null
        val start = offset?.toIntOrNull() ?: 0
        val pos = uri.getQueryParameter("pos") ?: POS
        // The request goes to a url rebuilt from the music id and pos (default "bgm"), not to the
        // incoming url itself.
        return api.getMusicVideos(MixedListUrls.getBgmCollectVideoUrl(musicId, pos), start, pageSize)
    }

    override fun fetchTab(intent: String?, position: Int, cacheControl: CacheControl?): Observable<TabResponse>? = null

    /** The list a response carries; a failed response fails the stream with its code. */
    private fun <T> ApiResponse<List<T>>.payload(): List<T> =
        if (code == 0) data.orEmpty() else throw IllegalStateException("music request failed: $code $message")

    /**
     * When hasMore is false the next offset stays null. clear comes from the caller's first-page
     * flag.
     */
    private fun toPage(cards: List<Card>, nextOffset: Int, hasMore: Boolean, clear: Boolean): ListPageResponse =
        ListPageResponse.Builder()
            .card(cards)
            .nextOffset(if (hasMore) nextOffset.toString() else null)
            .clear(clear)
            .build()

    private fun BgmCategory.toCategoryCard(): Card =
        CardBuilder.create().setId(CATEGORY_CARD).setExtra(this).build()

    /**
     * Music cards carry the name and cover as string annotations under keys 20001 and 20002. The
     * Music, tagged with the given list type, goes in as extra data.
     */
    private fun Bgm.toMusicCard(type: MusicType): Card {
        val music = Music(this)
        music.musicType = type
        return CardBuilder.create()
            .setId(MUSIC_CARD)
            .addStringAnnotation(20001, name)
            .addStringAnnotation(20002, cover)
            .setExtra(music)
            .build()
    }

    companion object {
        private const val MUSIC_VIDEOS_PATH = "/list/bgm_collect_video"
        private const val POS = "bgm"
        /** MusicCategoryFragment's category card. */
        private const val CATEGORY_CARD = 40065
        /** A music of a list. */
        private const val MUSIC_CARD = 40066
    }
}
