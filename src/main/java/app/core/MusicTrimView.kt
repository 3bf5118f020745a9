/*
 * Contract for a view that shows a selectable music track, controls cut visibility and reports
 * origin volume changes.
 */
package app.core

import com.qualevik.premium.feature.ugc.view.music.entities.Music

interface MusicTrimView {

    fun setMusic(music: Music?)

    fun setCutVisibility(visibility: Int)

    fun setOriginVolumeChangeListener(listener: VolumeChangeListener?)

    fun isMusicSelected(): Boolean

    fun isOriginAudioEnabled(): Boolean
}
