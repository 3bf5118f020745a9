// Stand-in for the machine translation service, which can't be had here. It is plain: each text
// comes back marked with the language it was asked for ("[es] text"), in the order sent.
package app.core

object TranslationService {
    /** The texts in language (a language code such as "en"), one for each text, in the same order. */
    fun translate(texts: List<String>, language: String): List<String> = texts.map { "[$language] $it" }
}
