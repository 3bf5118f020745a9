package app.core

/** Posted on the event bus just before the sign-in screen is opened. */
class LoginEvent
