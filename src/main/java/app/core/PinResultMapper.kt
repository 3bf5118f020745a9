/*
 * Drops the pin response envelope and emits Unit once PinResultChecker has let the response
 * through.
 */
package app.core

import rx.functions.Func1

object PinResultMapper : Func1<ApiResponse<Unit>, Unit> {
    override fun call(resp: ApiResponse<Unit>) {
        return toUnit(resp)
    }
    private fun toUnit(item : ApiResponse<Unit>) : Unit{
        return Unit
    }
}
