/*
 * Declares emoji record storage: count, bulk insert, full and recent listing, and clearing, each
 * returned as an RxJava Observable.
 */
package app.core

import com.qualevik.premium.feature.emoji.db.EmojiRecord
import rx.Observable

interface EmojiRecordRepository {
    fun count(): Observable<Int>
    fun insert(records: List<EmojiRecord>): Observable<Unit>
    fun getAll(): Observable<List<EmojiRecord>>
    fun getRecent(): Observable<List<EmojiRecord>>
    fun clear(): Observable<Unit>
}
