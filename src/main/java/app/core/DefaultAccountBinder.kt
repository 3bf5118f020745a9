package app.core

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import rx.Observable

/**
 * The user component's follow controller: keeps each creator's follow state for this session
 * (1 following, -1 not, 0 unknown), records each change through the listener (the follow record
 * store) and posts it on RxBus as event 1011. The online service has no follow endpoint, so the
 * state is kept on the device.
 */
class DefaultAccountBinder(
    onlineService: RecommendationConfig,
    private val userManager: UserManager,
    private val listener: AccountStateListener
) : AccountBinder {
    private val states = ConcurrentHashMap<String, Int>()

    override fun bindAccount(providerLogin: String, session: Boolean, context: Context): Observable<Void> =
        bindAccountFrom(providerLogin, session, context, null)

    /** Follows (showPage true) or unfollows the creator providerLogin; from is the caller's token. */
    override fun bindAccountFrom(providerLogin: String, showPage: Boolean, context: Context, from: String?): Observable<Void> {
        if (!userManager.isLoggedIn()) {
            return Observable.error(IllegalStateException("Following needs a signed-in user"))
        }
        setState(providerLogin, showPage, from)
        return Observable.just<Void>(null)
    }

    /** Unfollows the creator from; null changes nothing. */
    override fun unbindAccount(from: String?): Observable<Void> {
        if (from != null) {
            setState(from, false, null)
        }
        return Observable.just<Void>(null)
    }

    override fun clear() {
        states.clear()
    }

    override fun getLoginCode(clientId: String?): Int = clientId?.let { states[it] } ?: 0

    private fun setState(userId: String, follow: Boolean, callerToken: String?) {
        val state = if (follow) 1 else -1
        states[userId] = state
        listener.onAccountStateChanged(userId, follow)
        AccountBinder.sendBindResult(userId, true, state, callerToken)
    }
}
