/*
 * Base class for bottom sheet dialogs that gets its UserManager from the Injector returned by
 * ServiceLocator in onCreate, and reads an optional peek height and maximum height from its
 * arguments. On every onResume it finds the sheet container in the dialog, makes its background
 * transparent and applies those sizes to the container's layout height and its
 * BottomSheetBehavior. A size left at 0 keeps the sheet's own value.
 */
package com.qualevik.premium.feature.me.dialog

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qualevik.premium.core.ui.dialog.BaseBottomSheetDialogFragment
import com.alvatix.util.ProductionEnv
import com.brarofen.base.R
import app.core.ServiceLocator
import app.core.UserManager
import javax.inject.Inject

open class BaseUserProfileDialogFragment : BaseBottomSheetDialogFragment() {

    interface Injector {
        fun inject(fragment: BaseUserProfileDialogFragment)
    }

    protected lateinit var coordinatorLayout: CoordinatorLayout
    @Inject
    lateinit var mUserManager: UserManager

    private var peekHeight: Int = 0
    private var maxHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).inject(this)

        if (mUserManager.getUserInfo() == null) {
            ProductionEnv.throwExceptForDebugging(IllegalStateException("Error: Not yet log-in"))
        }

        // A missing arguments bundle and a missing key both give 0, which applyBottomSheetSize
        // treats as "keep the default".
        peekHeight = arguments?.getInt(ARG_KEY_PEEK_HEIGHT) ?: 0
        maxHeight = arguments?.getInt(ARG_KEY_MAX_HEIGHT) ?: 0
    }

    override fun onResume() {
        super.onResume()
        applyBottomSheetSize()
    }

    private fun applyBottomSheetSize() {
        // coordinatorLayout is lateinit and is assigned only here, so subclasses can read it only
        // after the first onResume.
        coordinatorLayout = dialog?.findViewById<View>(R.id.coordinator) as CoordinatorLayout
        val view = dialog?.findViewById<View?>(R.id.design_bottom_sheet)
        if (view != null) {
            view.setBackgroundColor(resources.getColor(com.vstatus.premium.R.color.transparent))
            val sheetBehavior = BottomSheetBehavior.from(view)
            if (maxHeight > 0) {
                view.layoutParams.height = maxHeight
            }
            if (peekHeight > 0) {
                sheetBehavior.setPeekHeight(peekHeight)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val ARG_KEY_PEEK_HEIGHT = "ARG_KEY_PEEK_HEIGHT"
        const val ARG_KEY_MAX_HEIGHT = "ARG_KEY_MAX_HEIGHT"
    }
}
