/*
 * Translates the title of each video in a VideoPagedList. The titles are extracted in data order,
 * and each translation is written back as translated_title on the video at the same index. The
 * page is rebuilt only when the number of translations equals the number of videos.
 */
package app.core

import com.landatec.em.api.proto.VideoPagedList

object VideoPagedListTranslator : TranslationAdapter() {
  override fun hasTexts(originalObject: Any): Boolean {
    return hasVideos(originalObject as VideoPagedList)
  }

  override fun extractTexts(originalObject: Any): List<String> {
    return extractVideoTitles(originalObject as VideoPagedList)
  }

  override fun applyTranslations(originalObject: Any, translationList: List<String>): Any {
    return withTranslatedVideos(originalObject as VideoPagedList, translationList)
  }

  private fun hasVideos(originalObject: VideoPagedList): Boolean {
    // An empty data list means there is nothing to extract.
    return originalObject.data.orEmpty().isNotEmpty()
  }

  private fun extractVideoTitles(originalObject: VideoPagedList): List<String> {
    return originalObject.data.map { it.title }
  }

  private fun withTranslatedVideos(
    originalObject: VideoPagedList,
    translationList: List<String>,
  ): VideoPagedList {
    if (translationList.size != originalObject.data.size) {
      return originalObject
    }

    // Each video is rebuilt with translated_title taken from the same index; its title is kept.
    val translatedVideos =
      originalObject.data.mapIndexed { index, video ->
        video.newBuilder().translated_title(translationList[index]).build()
      }

    return originalObject.newBuilder().data(translatedVideos).build()
  }
}
