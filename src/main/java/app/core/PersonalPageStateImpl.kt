package app.core

import com.alvatix.account.entity.UserInfo
import rx.Observable

/** The user's page state on the main user service: the profile and the video pinned on top. */
class PersonalPageStateImpl(private val apiService: Validator) : PersonalPageState {

    override fun fetchUserInfo(userId: String): Observable<UserInfo> =
        apiService.getUserInfo(userId).map { it.toUserInfo() }

    /** A refused pin (a non-zero code; 1: no more videos may be pinned) ends in an error. */
    override fun pin(videoId: String): Observable<Unit> =
        apiService.pinVideo(videoId).doOnNext(PinResultChecker).map(PinResultMapper)

    override fun unpin(videoId: String): Observable<Unit> =
        apiService.unpinVideo(videoId).doOnNext(UnpinResultChecker).map(UnpinResultMapper)
}
