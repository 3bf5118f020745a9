/*
 * Pulls the content of each sub-comment of a CommentDetail into a list of strings, then writes a
 * returned list back into each sub-comment's translatedContent by position. The list given to
 * applyTranslations must match what extractTexts produced, in both order and length. With any
 * other length the object is returned unchanged.
 */
package app.core

import com.landatec.em.api.proto.CommentDetail

object CommentDetailTranslator : TranslationAdapter() {
  override fun hasTexts(originalObject: Any): Boolean {
    // The cast throws ClassCastException if anything other than a CommentDetail is passed.
    return hasSubComments(originalObject as CommentDetail)
  }

  override fun extractTexts(originalObject: Any): List<String> {
    return extractSubCommentTexts(originalObject as CommentDetail)
  }

  override fun applyTranslations(originalObject: Any, translationList: List<String>): Any {
    return withTranslatedSubComments(originalObject as CommentDetail, translationList)
  }

  private fun hasSubComments(originalObject: CommentDetail): Boolean {
    return originalObject.subComments.orEmpty().isNotEmpty()
  }

  private fun extractSubCommentTexts(originalObject: CommentDetail): List<String> {
    return originalObject.subComments.map { it.content }
  }

  private fun withTranslatedSubComments(
    originalObject: CommentDetail,
    translationList: List<String>,
  ): CommentDetail {
    // A length mismatch, such as 2 translations for 3 sub-comments, returns the original instead
    // of pairing texts with the wrong comments.
    if (translationList.size != originalObject.subComments.size) {
      return originalObject
    }

    val translatedSubComments =
      originalObject.subComments.mapIndexed { index, comment ->
        comment.newBuilder().translatedContent(translationList[index]).build()
      }

    return originalObject.newBuilder().subComments(translatedSubComments).build()
  }
}
