package app.core

import androidx.lifecycle.ViewModel

/**
 * The state of a profile edit (name, banner) for the screens that change the user's profile; the
 * user component injects it.
 */
class UpdateUserProfileViewModel : ViewModel()
