package app.core

import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models: state that outlives a configuration change of its owner.
 */
open class ViewModelHolder : ViewModel()
