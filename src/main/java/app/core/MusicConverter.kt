package app.core

import com.alvatix.exoplayer.impl.Bgm
import com.qualevik.premium.feature.ugc.view.music.entities.Music

/**
 * Makes the editor's music entry of a background music (a topic's, for example).
 */
object MusicConverter {

    @JvmStatic
    fun convert(bgm: Bgm): Music = Music(bgm)
}
