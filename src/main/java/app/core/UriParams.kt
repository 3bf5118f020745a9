package app.core

import android.net.Uri

/** The uri's query parameters by name; a name given more than once keeps its first value. */
fun Uri.toQueryMap(): HashMap<String, String> {
  val map = HashMap<String, String>()
  for (name in queryParameterNames) {
    getQueryParameter(name)?.let { map[name] = it }
  }
  return map
}

/** Sets the parameter; a null value leaves the map as it is. */
fun MutableMap<String, String>.putParam(key: String, value: String?) {
  if (value != null) {
    put(key, value)
  }
}

/** Appends the query parameter; a null value appends nothing. */
fun Uri.Builder.appendParam(key: String, value: String?) {
  if (value != null) {
    appendQueryParameter(key, value)
  }
}

/** [appendParam] that hands the builder on. */
fun Uri.Builder.withParam(key: String, value: String?): Uri.Builder = apply { appendParam(key, value) }
