package com.qualevik.premium.feature.ugc

import androidx.fragment.app.FragmentActivity

/**
 * Guards the entry to publishing while the creator contract changes. UGCHelper resets the stored
 * dialog state to IDLE when the account or the remote config changes.
 */
class ChangingContractHelper {

    /**
     * The state of the contract-change dialog, stored by its code.
     */
    enum class State(val code: Int) {
        IDLE(0)
    }

    interface Injector {
        fun inject(helper: ChangingContractHelper)
    }

    companion object {
        /**
         * Calls back with true when the user may go on to publish. No contract change is pending in
         * the IDLE state, so the entry is allowed.
         */
        @JvmStatic
        fun ensureContract(activity: FragmentActivity, callback: (Boolean) -> Unit) {
            callback(true)
        }
    }
}
