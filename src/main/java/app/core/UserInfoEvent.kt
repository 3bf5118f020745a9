package app.core

import com.alvatix.account.entity.UserInfo

/**
 * Posted on EventBus after a profile fetch. userInfo may be null.
 */
class UserInfoEvent(val userInfo: UserInfo?)
