package app.core

/** The signed-in user's id as UserManager.getUserId() gives it; null when nobody is signed in. */
fun getUserId(userManager: UserManager): String? = userManager.getUserId()
