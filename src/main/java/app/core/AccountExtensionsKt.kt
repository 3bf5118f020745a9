package app.core

/**
 * Whether the given uid represents the current user.
 */
fun UserManager.isSelf(uid: String?): Boolean = uid != null && uid == userProfile?.avatarUrl

/**
 * Whether the current user is the author of a video.
 */
fun UserManager.isVideoAuthor(videoUid: String?): Boolean = isSelf(videoUid)

/**
 * Whether a user has logged in.
 */
fun UserManager.hasLoggedIn(): Boolean = userProfile?.avatarUrl != null

/**
 * Null when no profile is loaded; isSelf and hasLoggedIn read the same avatarUrl field.
 */
fun UserManager.getUserId(): String? = userProfile?.avatarUrl

fun UserManager.getUserType(): String? = userProfile?.nickname

/**
 * False when the profile or its account list is null; returns true at the first matching
 * platformId, so duplicates change nothing.
 */
fun UserManager.isAccountLinked(providerLogin: Int): Boolean {
    val accounts = userProfile?.accounts
    if(accounts!=null) {
        for (account in accounts) {
            if (account.platformId == providerLogin) {
                return true
            }
        }
    }
    return false
}
