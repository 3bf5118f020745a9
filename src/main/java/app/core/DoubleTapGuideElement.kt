/*
 * Guide element that overlays the double-tap like hint on a video detail fragment until a stored
 * flag marks it consumed.
 */
package app.core

import android.view.ViewGroup
import com.qualevik.premium.feature.detail.ui.fragment.AbsVideoDetailFragment
import com.qualevik.premium.feature.detail.ui.widgets.DoubleTapLikeGuideView

class DoubleTapGuideElement(private val videoDetailFragment: AbsVideoDetailFragment, private val localConfig: ConfigStore) : AbstractGuideElement() {

  override fun shouldShow(): Boolean {
    return !isConsumed()
  }

  override fun show() {
    super.show()
    // The fragment's view must exist and be a ViewGroup, otherwise the cast throws.
    DoubleTapLikeGuideView.show(videoDetailFragment.view as ViewGroup, object : DoubleTapLikeGuideView.Callback {
      override fun onDismiss() {
        dismiss()
      }
    })
    // The flag is stored as soon as the hint appears, so the hint counts as consumed even if it is
    // never dismissed.
    localConfig.putBoolean2("KEY_HAS_CONSUMED_DOUBLE_TAB_LIKE_GUIDE", true)
  }

  override fun isConsumed(): Boolean {
    return localConfig.getBoolean2("KEY_HAS_CONSUMED_DOUBLE_TAB_LIKE_GUIDE", false)
  }

}
