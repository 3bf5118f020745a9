package app.core

import com.landatec.em.api.proto.CommentDetail
import com.landatec.em.api.proto.CommentPage
import com.landatec.em.api.proto.GuestBook
import com.landatec.em.api.proto.GuestBookCommentPage
import com.landatec.em.api.proto.GuestBookPage
import com.landatec.em.api.proto.SearchResultList
import com.landatec.em.api.proto.Video
import com.landatec.em.api.proto.VideoPagedList

/**
 * Hands out the translator for a fetched page (comment pages, message board pages, a topic's or a
 * city's video pages, the aggregate loader's pages): each page type with a TranslationAdapter has one. A page type with no translator
 * set is shown as fetched.
 */
class ConfigStore2 {
    interface Translator<T> {
        fun translate(page: T): T
    }

    /**
     * While the debug panel's KEY_ENABLE_TRANSLATE is on, sends the page's texts to the translation
     * service in the app's language and returns the copy that carries the translations.
     */
    private class AdapterTranslator<T : Any>(private val adapter: TranslationAdapter) : Translator<T> {
        @Suppress("UNCHECKED_CAST")
        override fun translate(page: T): T {
            if (!UserConfigStore.getLocalConfig().getBoolean2("KEY_ENABLE_TRANSLATE", false) || !adapter.hasTexts(page)) {
                return page
            }
            val translations = TranslationService.translate(adapter.extractTexts(page), LocaleUtils.getConfiguredLanguage())
            return adapter.applyTranslations(page, translations) as T
        }
    }

    private val translators = HashMap<Class<*>, Translator<*>>().apply {
        put(CommentPage::class.java, AdapterTranslator<CommentPage>(CommentPageTranslator))
        put(CommentDetail::class.java, AdapterTranslator<CommentDetail>(CommentDetailTranslator))
        put(GuestBookPage::class.java, AdapterTranslator<GuestBookPage>(GuestBookPageTranslator))
        put(GuestBookCommentPage::class.java, AdapterTranslator<GuestBookCommentPage>(GuestBookCommentPageTranslator))
        put(GuestBook::class.java, AdapterTranslator<GuestBook>(GuestBookTranslator))
        put(VideoPagedList::class.java, AdapterTranslator<VideoPagedList>(VideoPagedListTranslator))
        put(Video::class.java, AdapterTranslator<Video>(VideoTranslator))
        put(SearchResultList::class.java, AdapterTranslator<SearchResultList>(SearchResultListTranslator))
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(page: T): Translator<T>? = synchronized(translators) { translators[page.javaClass] as Translator<T>? }
}
