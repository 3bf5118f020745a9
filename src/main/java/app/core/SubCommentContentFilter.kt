/*
 * Applies the same null-drop and ContentSanitizer pass as CommentContentFilter to a comment
 * detail's subComments. The builder copies all other detail fields unchanged, and a null detail
 * throws at detail!!.
 */
package app.core

import com.landatec.em.api.proto.CommentDetail
import rx.functions.Func1

object SubCommentContentFilter : Func1<CommentDetail, CommentDetail> {
    override fun call(detail: CommentDetail?): CommentDetail {
        return filterSubComments(detail)
    }
    private fun filterSubComments(detail: CommentDetail?) : CommentDetail {
        return detail!!.newBuilder().subComments(
            detail.subComments.filter { it.content != null }.map {
                it.newBuilder()
                    .content(ContentSanitizer.sanitize(
                        it.content!!,
                        EmojiManager.instance.emojiMap.keys)
                ).build()
            }
        ).build()
    }

}
