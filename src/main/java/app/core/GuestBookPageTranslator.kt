/*
 * Treats the title of each guest book on a GuestBookPage as the text to translate. The translation
 * is stored in that guest book's translatedContent. List entries are paired with guest books by
 * index, and the page is rebuilt around the new list.
 */
package app.core

import com.landatec.em.api.proto.GuestBookPage

object GuestBookPageTranslator : TranslationAdapter() {
  override fun hasTexts(originalObject: Any): Boolean {
    return hasGuestBooks(originalObject as GuestBookPage)
  }

  override fun extractTexts(originalObject: Any): List<String> {
    return extractGuestBookTitles(originalObject as GuestBookPage)
  }

  override fun applyTranslations(originalObject: Any, translationList: List<String>): Any {
    return withTranslatedGuestBooks(originalObject as GuestBookPage, translationList)
  }

  private fun hasGuestBooks(originalObject: GuestBookPage): Boolean {
    return originalObject.guestBookList.orEmpty().isNotEmpty()
  }

  private fun extractGuestBookTitles(originalObject: GuestBookPage): List<String> {
    // Yields one title per guest book, in list order, so the returned list has exactly
    // guestBookList.size entries.
    return originalObject.guestBookList.map { it.title }
  }

  private fun withTranslatedGuestBooks(
    originalObject: GuestBookPage,
    translationList: List<String>,
  ): GuestBookPage {
    // Only a list of exactly that size is applied; any other size returns the page unchanged.
    if (translationList.size != originalObject.guestBookList.size) {
      return originalObject
    }

    val translatedGuestBooks =
      originalObject.guestBookList.mapIndexed { index, guestBook ->
        guestBook.newBuilder().translatedContent(translationList[index]).build()
      }

    return originalObject.newBuilder().guestBookList(translatedGuestBooks).build()
  }
}
