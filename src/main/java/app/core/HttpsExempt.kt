package app.core

/**
 * The local tags of a request (key to value), which LocalTag moves off the URL into the request's
 * tag.
 */
class HttpsExempt : HashMap<String, String>()
