package app.core

import org.greenrobot.eventbus.EventBus

/**
 * Hands each video work the shop completes to the upload queue, which takes UgcUploadTask events
 * from the EventBus.
 */
class WorkEventReceiver : WorkEventListener {

    override fun onWorkEvent(task: UgcUploadTask) {
        UGCUploadTaskQueue.getInstance()
        EventBus.getDefault().post(task)
    }
}
