/*
 * Sends the content of every post comment on a GuestBookCommentPage out for translation. The
 * translated strings come back into translatedContent, matched to the comments by list index. A
 * new page is built holding the rebuilt comments. Each comment keeps its original content
 * alongside the translation.
 */
package app.core

import com.landatec.em.api.proto.GuestBookCommentPage

object GuestBookCommentPageTranslator : TranslationAdapter() {
  override fun hasTexts(originalObject: Any): Boolean {
    return hasPostComments(originalObject as GuestBookCommentPage)
  }

  override fun extractTexts(originalObject: Any): List<String> {
    return extractPostCommentTexts(originalObject as GuestBookCommentPage)
  }

  override fun applyTranslations(originalObject: Any, translationList: List<String>): Any {
    return withTranslatedPostComments(originalObject as GuestBookCommentPage, translationList)
  }

  private fun hasPostComments(originalObject: GuestBookCommentPage): Boolean {
    // True only when postCommentList has at least one entry, so an empty page reports nothing to
    // translate.
    return originalObject.postCommentList.orEmpty().isNotEmpty()
  }

  private fun extractPostCommentTexts(originalObject: GuestBookCommentPage): List<String> {
    return originalObject.postCommentList.map { it.content }
  }

  private fun withTranslatedPostComments(
    originalObject: GuestBookCommentPage,
    translationList: List<String>,
  ): GuestBookCommentPage {
    // With 3 post comments and 3 translations, each comment gets one. With 2 translations the page
    // comes back untouched.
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
