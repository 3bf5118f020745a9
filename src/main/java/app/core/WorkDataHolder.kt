/*
 * Holds one VideoWorkData in a read-only property.
 */
package app.core

import com.qualevik.premium.feature.ugc.data.VideoWorkData

class WorkDataHolder(val workData: VideoWorkData)
