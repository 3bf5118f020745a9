package app.core

/**
 * Presenter behind the share dialogs; the activity component injects it.
 */
class ShareDialogPresenter
