/*
 * Declares account binding, unbinding, clearing and login-code lookup, with the binding calls
 * returning Observables. A companion object posts bind results on RxBus and tests events for
 * success.
 */
package app.core

import android.content.Context

import com.brarofen.base.utils.RxBus

import rx.Observable

interface AccountBinder {
    fun bindAccount(providerLogin: String, session: Boolean, context: Context): Observable<Void>

    fun bindAccountFrom(
            providerLogin: String,
                  showPage: Boolean,
                  context: Context,
                  from: String?
    ): Observable<Void>

    fun unbindAccount(from: String?): Observable<Void>
    fun clear()
    fun getLoginCode(clientId: String?): Int

    companion object BindHelper {
        /**
         * Wraps the arguments in FollowStateData and sends it on RxBus under code 1011, with state
         * and userId placed ahead of it.
         */
        fun sendBindResult(userId: String, usePage: Boolean, state: Int, token: String?) {
            val data = FollowStateData(userId, state, usePage, token)
            RxBus.getInstance().send(1011, state, userId, data)
        }

        fun isBindResultSuccess(event: RxBus.Event): Boolean {
            // Gives false when obj2 is null or is not a FollowStateData, so events of other shapes
            // never count as success.
            return (event.obj2 as? FollowStateData)?.isOperationSuccess ?: false
        }
    }

}
