package app.core

import android.net.Uri

/**
 * Append a local tag to current uri.
 */
fun Uri.Builder.appendRequestTag(key: String, value: String) = apply {
    // The prefixed key lets LocalTag.extractLocalTags later move this pair off the URL and into a
    // request tag.
    appendQueryParameter(LocalTag.toTagKey(key), value)
}
