package app.core

/** The signed-in user's token; null when nobody is signed in. */
fun UserManager.getUserToken(): String? = userProfile?.token
