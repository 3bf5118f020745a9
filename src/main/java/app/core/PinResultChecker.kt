/*
 * Fails the pin stream when the response code is not 0, throwing UpdateFailedCodeException with
 * that code and its message.
 */
package app.core

import com.qualevik.repository.user.exception.UpdateFailedCodeException
import rx.functions.Action1

object PinResultChecker : Action1<ApiResponse<Unit>> {
    override fun call(resp: ApiResponse<Unit>) {
        checkPinResult(resp)
    }

    private fun checkPinResult(item : ApiResponse<Unit>){
        if(item.code != 0){
            throw UpdateFailedCodeException(item.code, item.message)
        }
    }
}
