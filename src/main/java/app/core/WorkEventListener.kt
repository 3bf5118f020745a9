/*
 * Single-method listener that receives each work event as a UgcUploadTask.
 */
package app.core

interface WorkEventListener {

    fun onWorkEvent(task: UgcUploadTask)
}
