package app.core

/**
 * Loads the help center's articles for the feedback screens; the holders only hold it.
 */
interface FeedbackPresenter
