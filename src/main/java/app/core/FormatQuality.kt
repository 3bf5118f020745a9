package app.core

import com.qualevik.repository.video.entities.Format

/** A quality backed by one format of the video; preferred when the player chose it itself. */
class FormatQuality @JvmOverloads constructor(val format: Format, val isPreferred: Boolean = false) :
    VideoQuality(format.alias ?: "")
