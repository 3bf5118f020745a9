/*
 * Drops comments whose content is null and runs the rest through ContentSanitizer with the emoji
 * map's keys. It returns a rebuilt page that keeps all other fields. A null page throws at page!!.
 */
package app.core

import com.landatec.em.api.proto.CommentPage
import rx.functions.Func1

object CommentContentFilter : Func1<CommentPage, CommentPage> {
    override fun call(page: CommentPage?): CommentPage? {
        return filterComments(page)
    }

    private fun filterComments(page : CommentPage?): CommentPage? {
        return page!!.newBuilder().comments(
            page.comments.filter { it.content != null }.map {
                // 对内容进行清理和处理
                it.newBuilder()
                    .content(
                        ContentSanitizer.sanitize(
                            it.content!!,
                            EmojiManager.instance.emojiMap.keys
                        )
                    ).build()
            }
        ).build()
    }
}
