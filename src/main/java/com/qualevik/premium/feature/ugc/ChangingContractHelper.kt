package com.qualevik.premium.feature.ugc

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.core.AccountProvider
import app.core.AppPreferences
import app.core.ContractRepository
import app.core.ServiceLocator
import app.core.UserApi
import com.vstatus.premium.R

/**
 * Guards the entry to publishing while the creator contract changes: while the remote config names
 * the contract's page (KEY_CHANGING_CONTRACT_URL) and the user has not agreed to it, the entry asks
 * first (ChangingContractDialog). The agreement is kept in the stored dialog state, which UGCHelper
 * resets to IDLE when the user signs in or out.
 */
class ChangingContractHelper {

    /**
     * The state of the contract-change dialog, stored by its code.
     */
    enum class State(val code: Int) {
        IDLE(0),
        AGREED(1)
    }

    interface Injector {
        fun inject(helper: ChangingContractHelper)
    }

    /** Set through ChangingContractBinder by the user component's injection. */
    lateinit var preferences: AppPreferences
    lateinit var contractRepository: ContractRepository
    lateinit var accountProvider: AccountProvider
    lateinit var userApi: UserApi

    private fun ensure(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        if (contractRepository.getString(KEY_CHANGING_CONTRACT_URL).isEmpty()
            || preferences.getInt2(KEY_SHOW_CONTRACT_CHANGE_DIALOG, State.IDLE.code) == State.AGREED.code) {
            callback(true)
            return
        }
        ChangingContractDialog(contractRepository)
            .setTitleResId(R.string.changing_contract_title)
            .setOkButton(R.string.changing_contract_ok, object : ChangingContractDialog.ButtonClickListener {
                override fun onButtonClick(dialog: DialogFragment, view: View) {
                    preferences.putInt2(KEY_SHOW_CONTRACT_CHANGE_DIALOG, State.AGREED.code)
                    dialog.dismiss()
                    callback(true)
                }
            })
            .setCancelButton(R.string.changing_contract_cancel, object : ChangingContractDialog.ButtonClickListener {
                override fun onButtonClick(dialog: DialogFragment, view: View) {
                    dialog.dismiss()
                    callback(false)
                }
            })
            .show(activity.supportFragmentManager, "changing_contract")
    }

    companion object {
        private const val KEY_CHANGING_CONTRACT_URL = "KEY_CHANGING_CONTRACT_URL"
        /** The key under which UGCHelper resets the state. */
        private const val KEY_SHOW_CONTRACT_CHANGE_DIALOG = "KEY_SHOW_CONTRACT_CHANGE_DIALOG"

        /**
         * Calls back with true when the user may go on to publish: at once when no contract page
         * is configured or the user has agreed; else after the dialog, true on OK, false on Cancel.
         */
        @JvmStatic
        fun ensureContract(activity: FragmentActivity, callback: (Boolean) -> Unit) {
            val helper = ChangingContractHelper()
            ServiceLocator.getUserScopeInjector<Injector>(activity.applicationContext).inject(helper)
            helper.ensure(activity, callback)
        }
    }
}
