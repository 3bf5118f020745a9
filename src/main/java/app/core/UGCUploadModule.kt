/*
 * Binds both UploadTaskQueue and UploadQueueStatus to UGCUploadTaskQueue.getInstance(), with each
 * binding held once per Singleton component.
 */
package app.core

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UGCUploadModule {

    @Provides
    @Singleton
    fun provideUploadTaskQueue() : UploadTaskQueue {
        return UGCUploadTaskQueue.getInstance()
    }

    @Provides
    @Singleton
    fun provideUploadQueueStatus(): UploadQueueStatus {
        return UGCUploadTaskQueue.getInstance()
    }
}
