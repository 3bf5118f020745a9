package app.core

import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models: state that outlives a configuration change of its owner.
 * onDestroy runs once the owner is gone for good (the view model is cleared).
 */
open class ViewModelHolder : ViewModel() {

    open fun onDestroy() {
    }

    override fun onCleared() {
        onDestroy()
    }
}
