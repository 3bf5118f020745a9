package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualevik.premium.feature.ugc.entity.PostTpl

/**
 * The template picked in the template tabs, shared by every tab of the activity; it is the pick
 * the template data source holds (MediaSource.selectedTemplate), which the template page plays.
 */
class MediaTemplateViewModel : ViewModel() {

    fun getSelectedTemplate(): MutableLiveData<PostTpl> = SELECTED

    companion object {
        /** The one pick of the template tabs and the template data source. */
        @JvmField
        val SELECTED = MutableLiveData<PostTpl>()
    }
}
