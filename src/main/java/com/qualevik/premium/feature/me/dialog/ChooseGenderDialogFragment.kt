/*
 * Bottom sheet that lists gender codes through SimpleListBottomSheetDialogFragment and adds a
 * switch whose checked state is the inverse of switchOff. show() sets the items, the current
 * selection, the listener and the switch state on the new fragment. Picking a row stores that item
 * as the selection and dismisses the sheet. onDismiss then reports the selection and the inverted
 * switch state to the listener if it is a GenderSelectedListener.
 */
package com.qualevik.premium.feature.me.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentManager
import com.qualevik.premium.feature.uploadvideo.dialog.SimpleListBottomSheetDialogFragment
import com.vstatus.premium.R
import app.core.ViewIds.Ids

class ChooseGenderDialogFragment : SimpleListBottomSheetDialogFragment<Int>() {

    interface GenderSelectedListener : ItemListener<Int> {
        fun onGenderSelected(gender: Int, switchOff: Boolean)
        fun onItemLongClick(position: Int) = false
    }

    private var switchOff = false

    companion object {
        fun show(fm: FragmentManager, data: List<Int>, selectedGender: Int?, switchOff: Boolean, callback: GenderSelectedListener) {
            val fragment = ChooseGenderDialogFragment()
            fragment.items = data
            fragment.selectedItem = selectedGender
            fragment.listener = callback
            fragment.switchOff = switchOff
            fragment.show(fm)
        }
    }

    override fun getLayoutId() = R.layout.dialog_fragment_choose_gender_v2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireView().findViewById<SwitchCompat>(Ids.switch_gender)) {
            isChecked = !switchOff
        }
    }

    override fun selectItem(position: Int) {
        super.selectItem(position)
        // If items is null, the sheet stays open and the selection stays as it was.
        items?.get(position)?.let {
            selectedItem = it
            this.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs however the sheet closes. If nothing was picked, the selectedGender passed to
        // show() is still reported, and nothing is sent only when that value was null.
        selectedItem?.apply {
            (listener as? GenderSelectedListener)?.onGenderSelected(this, !requireView().findViewById<SwitchCompat>(Ids.switch_gender).isChecked)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
