package app.core

import androidx.lifecycle.MutableLiveData
import com.qualevik.premium.feature.ugc.view.music.entities.Music

/**
 * The template a work was started from, and the EventBus events of its parts: each part the user
 * picks or drops on the template page (music, effect asset, caption text), or clearing it all.
 */
class PostTplEvents {
    val postTpl = MutableLiveData<Any?>()

    class MusicEvent(val music: Music?)

    class AssetEvent(val asset: Any?, val selected: Boolean)

    class TextEvent(val text: String?)

    class ClearEvent
}
