package app.core

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.landatec.em.api.proto.PostTplPagedList
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.ugc.entity.PostTpl
import com.qualevik.premium.feature.ugc.entity.PostTplCategory
import rx.Observable

/**
 * The templates of the publish screens from the template service ([api]). A template list url is
 * TemplateItemListFragment's: /list/ugc_template?category_id=..; each template becomes a template
 * card (40062) whose data is the PostTpl.
 */
class MediaSourceImpl(
    private val context: Context,
    private val api: TaskApi
) : MediaSource {

    override val selectedTemplate: MutableLiveData<PostTpl> = MediaTemplateViewModel.SELECTED

    override val selectedCategoryId = MutableLiveData<Long>()

    override fun fetchCategories(offset: Int, limit: Int): Observable<List<PostTplCategory>> =
        api.getCategories(offset, limit).map { it.toList() }

    /** Null for a url without a category; the first page starts at 0 whatever offset says. */
    override fun loadTemplateList(url: String?, offset: String?, preloadThreshold: Int, firstPage: Boolean,
                                  cacheControl: CacheControl): Observable<ListPageResponse>? {
        val categoryId = Uri.parse(url ?: return null).getQueryParameter("category_id")?.toLongOrNull() ?: return null
        val start = if (firstPage) 0 else offset?.toIntOrNull() ?: 0
        return api.getTemplates(categoryId, start, preloadThreshold, CacheHeaderFeedRepository.toCacheHeader(cacheControl))
            .map { it.toListPageResponse(firstPage) }
    }

    private fun PostTplPagedList.toListPageResponse(clear: Boolean): ListPageResponse =
        ListPageResponse.Builder()
            .card(data.map { CardBuilder.create().setId(TEMPLATE_CARD).setExtra(it.toPostTpl()).build() })
            .nextOffset(if (data.isEmpty() || next_offset == null || next_offset == 0) null else next_offset.toString())
            .clear(clear)
            .build()

    companion object {
        /** TemplateItemListFragment's template card. */
        private const val TEMPLATE_CARD = 40062
    }
}
