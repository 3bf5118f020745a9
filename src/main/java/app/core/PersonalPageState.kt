package app.core

import com.alvatix.account.entity.UserInfo
import rx.Observable

/**
 * The user's own page data on the server: profile lookups and the videos pinned to the top of a
 * personal page.
 */
interface PersonalPageState {

  /** The profile of the user with this id. */
  fun fetchUserInfo(userId: String): Observable<UserInfo>

  /** Pins the video to the top of its creator's page. */
  fun pin(videoId: String): Observable<Unit>

  /** Takes the video off the top of its creator's page. */
  fun unpin(videoId: String): Observable<Unit>
}
