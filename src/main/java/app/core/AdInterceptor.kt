/*
 * Handles an ad request or forwards it down the chain via proceed.
 */
package app.core

interface AdInterceptor {
    interface Chain {
        fun request(): AdFetchRequest

        fun proceed(request: AdFetchRequest): InterceptResult
    }

    fun intercept(chain: Chain): InterceptResult
}
