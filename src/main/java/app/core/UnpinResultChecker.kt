/*
 * Does for unpin what PinResultChecker does for pin. Any code other than 0 throws
 * UpdateFailedCodeException with the response code and message, which ends the stream with an
 * error.
 */
package app.core

import com.qualevik.repository.user.exception.UpdateFailedCodeException
import rx.functions.Action1

object UnpinResultChecker : Action1<ApiResponse<Unit>>{
    override fun call(resp: ApiResponse<Unit>) {
        checkUnpinResult(resp)
    }

    private fun checkUnpinResult(item : ApiResponse<Unit>){
        if(item.code!=0){
            throw UpdateFailedCodeException(item.code,item.message)
        }
    }

}
