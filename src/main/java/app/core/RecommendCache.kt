package app.core

/** Ids of videos whose recommendations were already inserted in this process. */
object RecommendCache {
    private val ids = HashSet<String>()

    @Synchronized
    fun contains(videoId: String): Boolean = ids.contains(videoId)

    @Synchronized
    fun add(videoId: String) {
        ids.add(videoId)
    }
}
