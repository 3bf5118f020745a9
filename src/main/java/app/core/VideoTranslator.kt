/*
 * Handles a single Video. Its title is the only extracted text, and the first entry of the
 * translation list becomes its translated_title.
 */
package app.core

import com.landatec.em.api.proto.Video

object VideoTranslator : TranslationAdapter() {
  override fun hasTexts(originalObject: Any): Boolean {
    return isTranslatable(originalObject as Video)
  }

  override fun extractTexts(originalObject: Any): List<String> {
    return extractTitles(originalObject as Video)
  }

  override fun applyTranslations(originalObject: Any, translationList: List<String>): Any {
    return withTranslatedTitle(originalObject as Video, translationList)
  }

  /**
   * Returns true for every Video, even one with an empty title.
   */
  private fun isTranslatable(originalObject: Video): Boolean {
    return true
  }

  private fun extractTitles(originalObject: Video): List<String> {
    return listOf(originalObject.title)
  }

  private fun withTranslatedTitle(
    originalObject: Video,
    translationList: List<String>,
  ): Video {
    // An empty list leaves the video as it is, and any entries after the first are ignored.
    if (translationList.isEmpty()) {
      return originalObject
    }

    return originalObject.newBuilder().translated_title(translationList[0]).build()
  }
}
