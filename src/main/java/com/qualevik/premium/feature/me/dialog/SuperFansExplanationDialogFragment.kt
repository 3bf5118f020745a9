package com.qualevik.premium.feature.me.dialog

import android.os.Bundle
import app.core.ActivityComponent
import app.core.ServiceLocator
import app.core.UserManager
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import javax.inject.Inject

/**
 * Explains the super-fan tag of a message board comment (MessageBoardCommentViewHolder shows it).
 */
class SuperFansExplanationDialogFragment : BaseDialogFragment() {

    /**
     * Filled by the ActivityComponent in onCreate.
     */
    @Inject
    lateinit var userManager: UserManager

    override fun getLayoutId(): Int = com.vstatus.premium.R.layout.dialog_super_fans_explanation

  /**
   * Shows a dialog with the super-fans explanation layout. On create it only injects its fields,
   * and the context's service must be an ActivityComponent, otherwise the cast throws.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as ActivityComponent).inject(this)
    }
}
