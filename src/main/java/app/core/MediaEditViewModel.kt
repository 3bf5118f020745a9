package app.core

import androidx.lifecycle.ViewModel

/** The media editor's state, shared by the fragments of one activity. */
class MediaEditViewModel : ViewModel()
