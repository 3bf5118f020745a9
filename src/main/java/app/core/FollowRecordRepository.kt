/*
 * Records follow and unfollow events for the logged-in user in Room, and answers whether any
 * record exists for a target user. Writes run in an Rx callable on the io scheduler, while reads
 * query the DAO directly on the calling thread.
 */
package app.core

import com.qualevik.premium.feature.follow.record.entities.FollowRecord
import rx.Observable
import rx.schedulers.Schedulers

class FollowRecordRepository(
    private val userManager: UserManager,
    private val followRecordDao: FollowRecordDao
) : FollowRecordStore {

    override fun onAccountStateChanged(targetUserId: String, following: Boolean) {
        // With no logged-in user, nothing is recorded.
        val loginUserId = userManager.loginUidOf() ?: return
        RxUtils.subscribeSafely(Observable.fromCallable {
            followRecordDao.insert(
                FollowRecord(
                    loginUserId = loginUserId,
                    targetUserId = targetUserId,
                    isFollowing = following,
                    date = System.currentTimeMillis()
                )
            )
        }.subscribeOn(Schedulers.io()))
    }

    override fun isFollowing(targetUserId: String): Boolean {
        // Without a logged-in user the answer is false.
        val loginUserId = userManager.loginUidOf() ?: return false
        return followRecordDao.countFollowRecords(
            targetUserId = targetUserId,
            loginUserId = loginUserId,
        ) > 0
    }
}
