package app.core

import com.trello.rxlifecycle.components.RxFragment

/**
 * The card adapter of a user's comment list (the comments tab of a user's page).
 */
class CommentCardAdapter(fragment: RxFragment) : CardAdapter(fragment)
