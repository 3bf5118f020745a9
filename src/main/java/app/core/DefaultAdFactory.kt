package app.core

import android.content.Context

/**
 * For an ad type or platform that no factory knows: its task fails at once.
 */
class DefaultAdFactory : AdTaskFactory<Any> {
    override fun createTask(context: Context, request: AdFetchRequest): AdTask<Any> {
        return UnsupportedAdTask(request)
    }

    class UnsupportedAdTask(private val request: AdFetchRequest) : FutureAdTask<Any>() {
        override fun run() {
            setError(UnsupportedOperationException(
                "No ad source for ${request.config.provider} ${request.config.format} at ${request.adPos}"))
        }
    }
}
