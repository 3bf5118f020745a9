package app.core

/**
 * The remotely configured home screen popup: what it shows (cover) and opens (intent), how often
 * it may show in all and per day, in which dates and hours, and to which channels, UTM sources and
 * new or old users.
 */
class HomepagePopConfig(
    val id: Long = -1L,
    val enable: Boolean = false,
    val intent: String? = null,
    val cover: String? = null,
    val maxShowTimes: Int = 0,
    val maxDailyShowTimes: Int? = null,
    /** yyyy-MM-dd, as DateTimeUtils.parseDate reads it; null means no bound. */
    val activeDateStart: String? = null,
    val activeDateEnd: String? = null,
    /** Hours of the day, start inclusive, end exclusive. */
    val activeTimeStart: Int = 0,
    val activeTimeEnd: Int = 24,
    /** Comma-separated channels; empty means every channel. */
    val activeChannel: String? = null,
    /** Comma-separated UTM sources; empty means every source. */
    val activeUtmSource: String? = null,
    val activeForNewUser: Boolean = true,
    val activeForOldUser: Boolean = true
) {
    /** A popup needs an id, a cover to show and an intent to open. */
    fun isValid(): Boolean = id > 0 && !cover.isNullOrEmpty() && !intent.isNullOrEmpty()

    fun isChannelActive(channel: String?): Boolean = matches(activeChannel, channel)

    fun isUtmSourceActive(utmSource: String?): Boolean = matches(activeUtmSource, utmSource)

    private fun matches(allowed: String?, value: String?): Boolean {
        if (allowed.isNullOrBlank()) return true
        return allowed.split(',').map { it.trim() }.any { it.isNotEmpty() && it == value }
    }

    override fun toString(): String =
        "HomepagePopConfig(id=$id, enable=$enable, intent=$intent, cover=$cover, maxShowTimes=$maxShowTimes)"
}
