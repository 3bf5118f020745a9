package app.core

/**
 * Whether uid names the signed-in user; false for a null uid or when nobody is signed in.
 */
fun isCurrentUser(userManager: UserManager, uid: String?): Boolean =
    uid != null && uid == userManager.loginUidOf()
