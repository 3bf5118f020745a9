package app.core

/**
 * Lets the texts of one API response type be machine-translated: a subclass says whether an object
 * has texts, lists them in a fixed order, and builds a copy that carries the translations given in
 * that same order.
 */
abstract class TranslationAdapter {
  abstract fun hasTexts(originalObject: Any): Boolean

  abstract fun extractTexts(originalObject: Any): List<String>

  abstract fun applyTranslations(originalObject: Any, translationList: List<String>): Any
}
