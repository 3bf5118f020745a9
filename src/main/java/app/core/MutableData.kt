package app.core

import androidx.lifecycle.MutableLiveData

/**
 * A value that observers of a lifecycle owner see change.
 */
open class MutableData<T> : MutableLiveData<T> {
  constructor() : super()
  constructor(value: T) : super(value)
}
