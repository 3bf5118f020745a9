package app.core

import androidx.lifecycle.ViewModel

/** The media picker's state, shared by the fragments of one activity. */
class MediaViewModel : ViewModel()
