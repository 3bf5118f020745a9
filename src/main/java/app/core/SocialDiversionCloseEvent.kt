package app.core

/** Posted on the event bus to close the social-diversion dialog. */
class SocialDiversionCloseEvent
