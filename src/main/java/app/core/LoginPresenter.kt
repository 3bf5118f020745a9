package app.core

/**
 * Presenter behind the sign-in screens; the activity component injects it.
 */
class LoginPresenter
