package com.qualevik.premium.feature.ugc.ui.view.editor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.doOnLayout
import app.core.MusicTrimView
import app.core.VolumeChangeListener
import com.qualevik.premium.feature.ugc.view.music.entities.Music
import com.vstatus.premium.R
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The work's music on the effect page: its name and, in the cut area, its waveform with the kept
 * part between the handles (MusicWaveView). A drag sets the music's trimmed range, whose start is
 * where the work's music begins. The work's own sound stays on; this view has no volume control.
 */
class MusicTrimLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), MusicTrimView {

    private var music: Music? = null

    /** The shortest part of the music that can be kept (milliseconds): the work's length. */
    var minCutMs = 0L

    override fun setMusic(music: Music?) {
        this.music = music
        visibility = if (music == null) View.GONE else View.VISIBLE
        music ?: return
        findViewById<TextView>(R.id.music_name).text = music.bgm?.name
        val wave = findViewById<MusicWaveView>(R.id.music_wave)
        wave.changeListener = object : MusicWaveView.OnChangeListener {
            override fun onDragStart(type: Int) {}

            override fun onRangeChanged(type: Int, startMs: Long, endMs: Long, positionMs: Long) {
                music.trimInPosition = startMs * 1000
                music.trimOutPosition = endMs * 1000
            }

            override fun onDragEnd(type: Int) {}
        }
        val path = music.filePath
        Observable.fromCallable { SoundFile.create(path) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sound ->
                if (sound != null && this.music === music) {
                    wave.setSoundFile(sound, minCutMs)
                    val end = if (music.trimOutPosition > 0) music.trimOutPosition else sound.lengthMicros
                    // A new size puts the handles at the ends, so the kept range is set once laid out.
                    wave.doOnLayout { wave.setTrimRange(music.trimInPosition / 1000, end / 1000) }
                }
            }, {})
    }

    override fun setCutVisibility(visibility: Int) {
        findViewById<View>(R.id.music_wave).visibility = visibility
    }

    override fun setOriginVolumeChangeListener(listener: VolumeChangeListener?) {
        // No volume control here: the work's own sound keeps its volume.
    }

    override fun isMusicSelected(): Boolean = music != null

    override fun isOriginAudioEnabled(): Boolean = true
}
