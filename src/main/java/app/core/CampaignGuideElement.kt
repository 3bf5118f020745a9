/*
 * Guide element that shows a campaign popup over a constraint layout through a lazily built
 * controller. It is eligible only while the parent is attached to a window, and it never reports
 * itself consumed, so the queue never drops it for that reason.
 */
package app.core

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.qualevik.premium.feature.campaign.entity.CampaignTriggerInfo
import com.qualevik.premium.feature.campaign.popupwindow.CampaignPopupWindowController
import org.greenrobot.eventbus.EventBus

class CampaignGuideElement(
  private val mParent: ConstraintLayout,
  private val mFragment: Fragment,
  private val mCampaignTriggerInfo: CampaignTriggerInfo,
  private val mPositionSource: String?,
) : AbstractGuideElement() {

  private val controller by lazy { CampaignPopupWindowController(mParent, mFragment, mCampaignTriggerInfo, mPositionSource) }

  override fun shouldShow(): Boolean {
    return ViewCompat.isAttachedToWindow(mParent)
  }

  override fun show() {
    super.show()
    EventBus.getDefault().post(CampaignGuideShowEvent())
    // This is set before the popup shows, so closing the popup ends the element and lets the queue
    // advance.
    controller.setDismissListener {
      dismiss()
    }
    controller.show()
  }

  override fun isConsumed(): Boolean {
    return false
  }
}
