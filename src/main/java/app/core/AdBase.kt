package app.core

import com.alvatix.util.ProductionEnv

/**
 * An ad of one network, wrapped so the app shows it and follows its events the same way for every
 * network. show() hands over to the network; the network's events come back through the on*
 * methods, whose handle* defaults record them.
 */
abstract class AdBase(val type: Type) {

    enum class Type {
        BANNER
    }

    /** The ad network's name. */
    abstract val providerName: String

    var isShown = false
        private set
    var isViewed = false
        private set
    var clickCount = 0
        private set
    var hasLeftApp = false
        private set

    fun show() {
        isShown = true
        onShow()
    }

    protected abstract fun onShow()

    open fun onClick() = handleClick()

    open fun onViewed() = handleViewed()

    open fun onLeftApp() = handleLeftApp()

    protected fun handleClick() {
        clickCount++
        ProductionEnv.debugLog("AdBase", "${format()} clicked")
    }

    protected fun handleViewed() {
        isViewed = true
        ProductionEnv.debugLog("AdBase", "${format()} viewed")
    }

    protected fun handleLeftApp() {
        hasLeftApp = true
        ProductionEnv.debugLog("AdBase", "${format()} left the app")
    }

    /** A short name of this ad for the logs, such as "Vungle BANNER@1a2b3c". */
    fun format(): String = "$providerName $type@${Integer.toHexString(hashCode())}"
}
