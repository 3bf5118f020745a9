/*
 * Bottom sheet for picking a birthday with a DatePicker and an on/off switch. show() sets the
 * starting birthday, the switch state and the listener directly on the new fragment. onViewCreated
 * loads the picker and switch from those fields and keeps the save button disabled until either
 * control changes. The save click, bound by ButterKnife, passes the picker's year, month and day
 * and the inverted switch state to the listener, then dismisses the sheet.
 */
package com.qualevik.premium.feature.me.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentManager
import butterknife.ButterKnife
import butterknife.OnClick
import com.qualevik.premium.core.ui.dialog.BaseBottomSheetDialogFragment
import com.qualevik.premium.core.ui.widget.DatePicker
import com.vstatus.premium.R
import app.core.ViewIds.Ids

class ChooseBirthdayDialogFragment : BaseBottomSheetDialogFragment() {

    interface BirthdaySelectedListener {
        fun onBirthdaySelected(year: Int, month: Int, day: Int, switchOff: Boolean)
    }

    private var selectedBirthday: Long? = null
    private var callback: BirthdaySelectedListener? = null
    /**
     * Inverse of the switch's checked state: true means the switch starts unchecked, and false
     * means it starts checked.
     */
    private var switchOff = true

    companion object {
        fun show(fm: FragmentManager, birthday: Long?, switchOff: Boolean, callback: BirthdaySelectedListener) {
            val fragment = ChooseBirthdayDialogFragment()
            fragment.selectedBirthday = birthday
            fragment.callback = callback
            fragment.switchOff = switchOff
            fragment.show(fm)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_choose_birthday, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        // With no birthday given, the picker keeps whatever date it shows by default.
        selectedBirthday?.apply {
            requireView().findViewById<DatePicker>(Ids.picker_date)
                .setBirthday(this)
        }

        with(requireView().findViewById<SwitchCompat>(Ids.switch_birthday)) {
            isChecked = !switchOff
        }
        with(requireView().findViewById<TextView>(Ids.tv_save))
        {
            isEnabled = false
        }
        // Any toggle enables saving, even one back to the starting value. The listener is attached
        // after isChecked is set above, so setting the initial state does not enable the button.
        requireView().findViewById<SwitchCompat>(Ids.switch_birthday).setOnCheckedChangeListener { _, _ ->
            requireView().findViewById<TextView>(Ids.tv_save)
                .isEnabled = true
        }
        requireView().findViewById<DatePicker>(Ids.picker_date).setOnValueChangedListener {
            requireView().findViewById<TextView>(Ids.tv_save)
                .isEnabled = true
        }
    }

    @OnClick(R.id.tv_save)
    fun onClickSave(view: View) {
        callback?.apply {
            requireView().findViewById<DatePicker>(Ids.picker_date).run {
                // The switch state is inverted again here, so the callback gets switchOff = true
                // when the switch is unchecked, which matches the meaning of the switchOff passed
                // to show().
                onBirthdaySelected(year, month, day, requireView().findViewById<SwitchCompat>(Ids.switch_birthday).isChecked.not())
            }
        }
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
