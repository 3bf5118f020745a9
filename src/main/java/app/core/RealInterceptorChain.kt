/*
 * Walks the interceptor list by index: proceed hands interceptor index a chain at index + 1 with
 * the given request.
 */
package app.core

class RealInterceptorChain(
    private val mInterceptors: List<AdInterceptor>, private val index: Int,
    private val mRequest: AdFetchRequest
) : AdInterceptor.Chain {

    override fun request(): AdFetchRequest {
        return mRequest
    }

    override fun proceed(request: AdFetchRequest): InterceptResult {
        // Proceeding past the last interceptor throws AssertionError.
        if (index >= mInterceptors.size) throw AssertionError()

        val next = RealInterceptorChain(mInterceptors, index + 1, request)
        val interceptor = mInterceptors[index]

        return interceptor.intercept(next)
    }
}
