package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualevik.premium.feature.ugc.entity.PostTpl

/** The template picked in the template tabs, shared by every tab of the activity. */
class MediaTemplateViewModel : ViewModel() {

    private val selectedTemplate = MutableLiveData<PostTpl?>()

    fun getSelectedTemplate(): MutableLiveData<PostTpl?> = selectedTemplate
}
