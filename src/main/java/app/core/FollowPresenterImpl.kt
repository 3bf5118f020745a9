package app.core

import android.app.Activity

/**
 * The follow actions of one activity for the signed-in user; ActivityModule builds it and the app
 * component injects it.
 */
class FollowPresenterImpl(private val activity: Activity, private val userManager: UserManager)
