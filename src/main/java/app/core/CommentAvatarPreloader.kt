/*
 * Runs as a doOnNext side effect on bubble comment pages and asks the image loader to preload each
 * commenter's avatar URL. A null page throws at item!!.
 */
package app.core

import com.landatec.em.api.proto.CommentPage
import com.alvatix.premium.app.PhoenixApplication
import rx.functions.Action1

object CommentAvatarPreloader : Action1<CommentPage> {
    override fun call(item: CommentPage?) {
        preloadAvatars(item)
    }
    private fun preloadAvatars(item : CommentPage?){
        for (comment in item!!.comments){
            val url = comment.userV2.avatar
            val imageLoader = ImageLoaders.with(PhoenixApplication.getAppContext())
            imageLoader.load(url).preload()
        }
    }
}
