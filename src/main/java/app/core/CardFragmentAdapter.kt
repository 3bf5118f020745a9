/*
 * Gives each list card a stable item id built from the string value of its 70002 annotation. When
 * there is no card at the position, no such annotation, or a blank string, it falls back to the
 * base adapter's id.
 */
package app.core

import com.alvatix.util.ProductionEnv
import com.trello.rxlifecycle.components.RxFragment

/**
 * 以卡片注解中的字符串值作为列表 item 的 id
 */
class CardFragmentAdapter(private val mFragment: RxFragment) : CardAdapter(mFragment) {
    override fun getItemId(position: Int): Long {
        // getOrNull yields null both for an out-of-range position and, via the safe call, for a
        // null card list.
        val card = cards?.getOrNull(position)
        val itemId = card?.let {
            val annotation = CardAnnotations.getAnnotation(it, 70002) ?: return@let null
            // The subject is always String::class, so only the String branch runs and the id
            // source is annotation.stringValue.
            when (String::class) {
                Boolean::class -> annotation.intValue == 1
                Int::class -> annotation.intValue
                String::class -> annotation.stringValue
                Double::class -> annotation.doubleValue
                Long::class -> annotation.longValue
                CharSequence::class -> annotation.charSequenceValue
                else -> {
                    ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Unknown class: ${String::class.java}"))
                    null
                }
            } as String?
        }

        // A non-blank string maps to its 32-bit hashCode widened to Long. Two cards with equal
        // strings therefore share one id, and different strings can collide.
        return (if ((itemId as? CharSequence).isNullOrBlank()) {
            super.getItemId(position)
        } else {
            itemId.hashCode()
        }).toLong()
    }
}
