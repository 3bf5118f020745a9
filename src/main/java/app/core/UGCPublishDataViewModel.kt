package app.core

import androidx.lifecycle.ViewModel

/** What the publish flow of the activity carries between its screens. */
class UGCPublishDataViewModel : ViewModel() {

    private var templateId: Long = 0L

    /** The template the work was made from; 0 while none is chosen. */
    fun getTemplateId(): Long = templateId
}
