package app.core

import androidx.lifecycle.ViewModel

/** Holds an activity's guide queue, so every screen of the activity shares one. */
class GuideQueueViewModel : ViewModel() {
  val queue: GuideQueue = GuideQueue()
}
