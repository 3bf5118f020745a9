/*
 * Reports an export's progress, success or failure, and each call passes the VideoWorkData it
 * concerns.
 */
package app.core

import com.qualevik.premium.feature.ugc.data.VideoWorkData

interface ExportCallback {

    fun onSuccess(data: VideoWorkData)

    fun onProgress(data: VideoWorkData, progress: Int)

    fun onFailure(data: VideoWorkData, e: Exception)
}
