package app.core

import com.qualevik.premium.feature.emoji.db.EmojiRecord
import rx.Observable

/**
 * The emoji records of the database, each call run when subscribed. The recent records are those of
 * the newest version.
 */
class EmojiRecordRepositoryImpl(private val dao: EmojiDao) : EmojiRecordRepository {

    override fun count(): Observable<Int> = Observable.fromCallable { dao.getAll().size }

    override fun insert(records: List<EmojiRecord>): Observable<Unit> =
        Observable.fromCallable { dao.insert(*records.toTypedArray()) }

    override fun getAll(): Observable<List<EmojiRecord>> = Observable.fromCallable { dao.getAll() }

    override fun getRecent(): Observable<List<EmojiRecord>> = Observable.fromCallable {
        val all = dao.getAll()
        val newest = all.maxOfOrNull { it.version }
        all.filter { it.version == newest }
    }

    override fun clear(): Observable<Unit> = Observable.fromCallable { dao.deleteAll() }
}
