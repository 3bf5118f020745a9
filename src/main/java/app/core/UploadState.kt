package app.core

/**
 * Where an upload task stands: its status, the pipeline stage it has reached (1 = video ready,
 * 2 = file uploaded, 3 = published) and flag bits of the step in progress (FLAG_UPLOADING,
 * FLAG_PUBLISHING: progress counts toward the maximum).
 */
data class UploadState(var status: Int = STATUS_WAITING, var stage: Int = 0, var flags: Int = 0) {

    fun isStatus(status: Int): Boolean = this.status == status

    fun hasFlag(flag: Int): Boolean = flags and flag != 0

    val isFailed: Boolean
        get() = status == STATUS_FAILED

    val isCanceled: Boolean
        get() = status == STATUS_CANCELED

    companion object {
        const val STATUS_WAITING = 0
        const val STATUS_RUNNING = 1
        const val STATUS_PAUSED = 2
        const val STATUS_FAILED = 3
        const val STATUS_FINISHED = 4
        const val STATUS_CANCELED = 5

        const val FLAG_UPLOADING = 1
        const val FLAG_PUBLISHING = 2
    }
}
