package app.core

/**
 * Registry of play URLs whose requests should be forced to HTTPS.
 */
object HttpsUrlRegistry {
    /**
     * Play URLs to force to HTTPS.
     */
    val urls = HashSet<String>()
}
