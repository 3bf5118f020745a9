package app.core

import androidx.lifecycle.MutableLiveData
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.ugc.entity.PostTpl
import com.qualevik.premium.feature.ugc.entity.PostTplCategory
import rx.Observable

/**
 * The template data source of the publish screens: loads template categories and their template
 * lists, and holds the template and category the user picked.
 */
interface MediaSource {

    /** The picked template; empty until one is chosen. */
    val selectedTemplate: MutableLiveData<PostTpl>

    /** The category of the picked template. */
    val selectedCategoryId: MutableLiveData<Long>

    /** How many media items the picked template takes. */
    val mediaCount: Int
        get() = selectedTemplate.value?.media?.size ?: 0

    fun fetchCategories(offset: Int, limit: Int): Observable<List<PostTplCategory>>

    /**
     * One page of the templates at url, starting at offset; firstPage is true for the first
     * request of the list.
     */
    fun loadTemplateList(url: String?, offset: String?, preloadThreshold: Int, firstPage: Boolean,
                         cacheControl: CacheControl): Observable<ListPageResponse>?
}
