/*
 * Translates only the video titles inside a mixed SearchResultList. Items whose type equals
 * ResultType.VIDEO.type contribute item.video.title, and all other items are skipped.
 * applyTranslations walks the data list again with a running translation index, so the
 * translations must follow the same filtered order.
 */
package app.core

import com.landatec.em.api.proto.SearchResultList
import com.qualevik.premium.feature.search.business.entity.ResultType
import com.alvatix.util.ProductionEnv

object SearchResultListTranslator : TranslationAdapter() {
  override fun hasTexts(originalObject: Any): Boolean {
    return hasVideoItems(originalObject as SearchResultList)
  }

  override fun extractTexts(originalObject: Any): List<String> {
    return extractVideoTitles(originalObject as SearchResultList)
  }

  override fun applyTranslations(originalObject: Any, translationList: List<String>): Any {
    return withTranslatedVideoItems(originalObject as SearchResultList, translationList)
  }

  private fun hasVideoItems(originalObject: SearchResultList): Boolean {
    return originalObject.data.orEmpty().any { it.type == ResultType.VIDEO.type }
  }

  private fun extractVideoTitles(originalObject: SearchResultList): List<String> {
    return originalObject.data.filter { it.type == ResultType.VIDEO.type }.map { it.video.title }
  }

  private fun withTranslatedVideoItems(
    originalObject: SearchResultList,
    translationList: List<String>,
  ): SearchResultList {
    // Counting with the same type test as extractVideoTitles keeps this size check in step with
    // the extracted list.
    val videoCount = originalObject.data.count { it.type == ResultType.VIDEO.type }
    if (translationList.size != videoCount) {
      return originalObject
    }

    // Example: types [video, other, video] with translations [a, b] give the first video a, leave
    // the other item unchanged, and give the last video b.
    var translationIndex = 0
    val translatedItems =
      originalObject.data.map { item ->
        if (item.type != ResultType.VIDEO.type) {
          item
        } else {
          // Calls ProductionEnv.throwExceptForDebugging. Because map is inline, the return then
          // exits the whole method with the original list.
          if (translationIndex >= translationList.size) {
            ProductionEnv.throwExceptForDebugging(
              RuntimeException("Index invalid, please check if something wrong")
            )
            return originalObject
          }

          val translatedVideo =
            item.video.newBuilder().translated_title(translationList[translationIndex]).build()
          // Advanced only after a video item, so non-video items use up no translation.
          translationIndex++
          item.newBuilder().video(translatedVideo).build()
        }
      }

    return originalObject.newBuilder().data(translatedItems).build()
  }
}
