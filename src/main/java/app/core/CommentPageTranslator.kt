/*
 * Runs the same extract-and-apply cycle over the comments of a CommentPage. Each comment's content
 * goes out in list order, and applyTranslations sets that comment's translatedContent from the
 * entry at the same index. The objects are rebuilt through builders, so a successful apply yields
 * a new CommentPage; otherwise the input object is returned.
 */
package app.core

import com.landatec.em.api.proto.CommentPage

object CommentPageTranslator : TranslationAdapter() {
  override fun hasTexts(originalObject: Any): Boolean {
    return hasComments(originalObject as CommentPage)
  }

  override fun extractTexts(originalObject: Any): List<String> {
    return extractCommentTexts(originalObject as CommentPage)
  }

  override fun applyTranslations(originalObject: Any, translationList: List<String>): Any {
    return withTranslatedComments(originalObject as CommentPage, translationList)
  }

  private fun hasComments(originalObject: CommentPage): Boolean {
    return originalObject.comments.orEmpty().isNotEmpty()
  }

  private fun extractCommentTexts(originalObject: CommentPage): List<String> {
    return originalObject.comments.map { it.content }
  }

  private fun withTranslatedComments(
    originalObject: CommentPage,
    translationList: List<String>,
  ): CommentPage {
    if (translationList.size != originalObject.comments.size) {
      return originalObject
    }

    val translatedComments =
      originalObject.comments.mapIndexed { index, comment ->
        comment.newBuilder().translatedContent(translationList[index]).build()
      }

    return originalObject.newBuilder().comments(translatedComments).build()
  }
}
