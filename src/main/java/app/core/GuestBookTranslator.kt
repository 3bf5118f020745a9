/*
 * Sends the content of every post comment on a single GuestBook out for translation and fills each
 * comment's translatedContent from the result at the same position. Nothing is copied back when
 * the counts differ. Otherwise the GuestBook is rebuilt with the new comment list.
 */
package app.core

import com.landatec.em.api.proto.GuestBook

object GuestBookTranslator : TranslationAdapter() {
  override fun hasTexts(originalObject: Any): Boolean {
    return hasPostComments(originalObject as GuestBook)
  }

  override fun extractTexts(originalObject: Any): List<String> {
    return extractPostCommentTexts(originalObject as GuestBook)
  }

  /**
   * Expects the list that extractTexts returned, after translation. The result is typed as Any to
   * fit the adapter signature but is a GuestBook.
   */
  override fun applyTranslations(originalObject: Any, translationList: List<String>): Any {
    return withTranslatedPostComments(originalObject as GuestBook, translationList)
  }

  private fun hasPostComments(originalObject: GuestBook): Boolean {
    return originalObject.postCommentList.orEmpty().isNotEmpty()
  }

  private fun extractPostCommentTexts(originalObject: GuestBook): List<String> {
    return originalObject.postCommentList.map { it.content }
  }

  private fun withTranslatedPostComments(
    originalObject: GuestBook,
    translationList: List<String>,
  ): GuestBook {
    // Returns the guest book as is unless there is exactly one translation per post comment.
    if (translationList.size != originalObject.postCommentList.size) {
      return originalObject
    }

    val translatedComments =
      originalObject.postCommentList.mapIndexed { index, comment ->
        comment.newBuilder().translatedContent(translationList[index]).build()
      }

    return originalObject.newBuilder().postCommentList(translatedComments).build()
  }
}
