package com.qualevik.premium.core.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows a plain fragment as a dialog, the way DialogFragment does it: the fragment is added
 * without a container, and its view becomes the content of a Dialog that lives as long as the
 * view. Dismissing the dialog removes the fragment.
 */
class DialogFragmentHelper(private val fragment: Fragment, private val callback: Callback) {

  interface Callback {
    /** Whether a touch outside the content closes the dialog. */
    fun isDismissOnTouchOutside(): Boolean = true

    /** Whether the content may be swiped away. */
    fun isSwipeEnabled(): Boolean = true
  }

  private var dialog: Dialog? = null
  private var dismissed = true

  /** The dialog while the fragment's view exists, else null. */
  fun getDialog(): Dialog? = dialog

  val dialogSafely: Dialog?
    get() = if (fragment.isAdded) dialog else null

  fun show(fragmentManager: FragmentManager, tag: String?) {
    dismissed = false
    fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
  }

  /** Called from the fragment's onActivityCreated: puts its view into a new dialog. */
  fun onActivityCreated(theme: Int) {
    val view = fragment.view ?: return
    val newDialog = Dialog(fragment.requireContext(), theme)
    newDialog.setContentView(view)
    newDialog.setCanceledOnTouchOutside(callback.isDismissOnTouchOutside())
    newDialog.setOnCancelListener(DialogInterface.OnCancelListener { dismiss() })
    dialog = newDialog
    dismissed = false
  }

  fun onStart() {
    dialog?.show()
  }

  fun onStop() {
    dialog?.hide()
  }

  fun onDestroyView() {
    dialog?.setOnCancelListener(null)
    dialog?.dismiss()
    dialog = null
  }

  fun dismiss() {
    if (dismissed) {
      return
    }
    dismissed = true
    val manager = if (fragment.isAdded) fragment.parentFragmentManager else return
    manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
  }
}
