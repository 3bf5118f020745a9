package app.core

import com.alvatix.util.ProductionEnv
import com.brarofen.base.config.GlobalConfig
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import rx.schedulers.Schedulers

/**
 * The emoji known to the app, by the key that comment texts carry, loaded from the emoji records.
 */
class EmojiManager private constructor() {

    @Inject
    lateinit var repository: EmojiRecordRepository

    /**
     * Emoji by key; empty until the records have loaded.
     */
    val emojiMap: MutableMap<String, EmojiBean> = ConcurrentHashMap()

    init {
        ServiceLocator.getUserScopeInjector<Injector>(GlobalConfig.getAppContext()).inject(this)
        reload()
    }

    /**
     * Reads all emoji records again; records without a key are left out.
     */
    fun reload() {
        repository.getAll()
            .subscribeOn(Schedulers.io())
            .subscribe({ records ->
                val fresh = HashMap<String, EmojiBean>()
                records.forEach { record -> record.key?.let { fresh[it] = record.toEmojiBean() } }
                emojiMap.keys.retainAll(fresh.keys)
                emojiMap.putAll(fresh)
            }, { ProductionEnv.throwExceptForDebugging(it) })
    }

    interface Injector {
        fun inject(manager: EmojiManager)
    }

    companion object {
        val instance: EmojiManager by lazy { EmojiManager() }
    }
}
