package app.core

/**
 * The kept values that ChangingContractHelper reads and writes its dialog state in: the config
 * store (ConfigStore), where UGCHelper resets that state.
 */
interface AppPreferences {

    fun getInt2(key: String, defValue: Int = 0): Int

    fun putInt2(key: String, value: Int)
}
