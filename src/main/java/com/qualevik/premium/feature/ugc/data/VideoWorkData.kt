package com.qualevik.premium.feature.ugc.data

import android.graphics.Bitmap
import com.meicam.sdk.NvsTimeline
import com.qualevik.premium.feature.ugc.view.music.entities.Music

/**
 * One video work of the work shop: the edit timeline with its kept range, what went into it and
 * what came out of the export. Times on the timeline are in microseconds; originalDuration and
 * exportDuration are in milliseconds.
 */
class VideoWorkData(var timeline: NvsTimeline? = null) {
    /** How the work was started; 2 is from a template. */
    var createMode = 0
    /** Where the media came from; 2 is shot in the app. */
    var createType = 0
    var positionSource: String? = null

    var trimStart = 0L
    var trimEnd = 0L
    /** Length of the kept range. */
    var duration = 0L
    var trackIndex = 0
    /** Timeline position of the cover frame. */
    var currentPosition = 0L

    val startTime: Long
        get() = trimStart
    val endTime: Long
        get() = trimEnd
    val startPosition: Long
        get() = trimStart

    var width = 0
    var height = 0
    var videoCount = 0
    var imageCount = 0
    var textCount = 0
    var wordsCount = 0
    var effectsCount = 0
    var effectsName: String? = null
    var effectsDuration: String? = null
    var effectsSumDuration = 0L

    var content: String? = null
    var music: Music? = null
    var isEdited = false

    var originalWidth = 0
    var originalHeight = 0
    var originalBitrate = 0L
    var originalFileSize = 0L
    var originalDuration = 0L

    var videoPath: String? = null
    var coverBitmap: Bitmap? = null
    var exportWidth = 0
    var exportHeight = 0
    var exportBitrate = 0L
    var exportFileSize = 0L
    var exportDuration = 0L

    private var saved = false

    fun setSaved(saved: Boolean) {
        this.saved = saved
    }

    fun isSaved() = saved

    fun saveCoverPosition(position: Long) {
        currentPosition = position
    }

    /** A work on the given timeline that carries over what this one holds besides the edit. */
    fun createWorkData(timeline: NvsTimeline?): VideoWorkData {
        val data = VideoWorkData(timeline)
        data.createMode = createMode
        data.createType = createType
        data.positionSource = positionSource
        data.content = content
        data.music = music
        data.isEdited = isEdited
        data.originalWidth = originalWidth
        data.originalHeight = originalHeight
        data.originalBitrate = originalBitrate
        data.originalFileSize = originalFileSize
        data.originalDuration = originalDuration
        data.videoCount = videoCount
        data.imageCount = imageCount
        return data
    }

    /** This work on a timeline rebuilt with its captions, keeping the range and counts. */
    fun withCaptions(timeline: NvsTimeline?): VideoWorkData {
        val data = createWorkData(timeline)
        data.trimStart = trimStart
        data.trimEnd = trimEnd
        data.duration = duration
        data.trackIndex = trackIndex
        data.currentPosition = currentPosition
        data.width = width
        data.height = height
        data.textCount = textCount
        data.wordsCount = wordsCount
        data.effectsCount = effectsCount
        data.effectsName = effectsName
        data.effectsDuration = effectsDuration
        data.effectsSumDuration = effectsSumDuration
        return data
    }
}
