/*
 * Pairs a VideoWorkData with a continuePlay flag that is false when the caller omits it.
 */
package app.core

import com.qualevik.premium.feature.ugc.data.VideoWorkData

class PlayParams(val workData: VideoWorkData, val continuePlay: Boolean = false)
