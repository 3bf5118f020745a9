/*
 * Declares how callers supply user info, check eligibility and trigger the message board guide.
 */
package app.core

import com.alvatix.account.entity.UserInfo

interface MessageBoardGuide {

  fun showGuideIfNeeded()

  fun setUserInfo(userInfo: UserInfo)

  fun shouldShowGuide(): Boolean

}
