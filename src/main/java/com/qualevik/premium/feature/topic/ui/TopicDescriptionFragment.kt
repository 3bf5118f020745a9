/*
 * Shows a topic's markdown description in a bottom sheet that opens at seven-eighths of screen
 * height and is held expanded. show() packs the description, name and id into arguments under
 * fixed keys, and onViewCreated reads them back. It then renders the text with Markwon, with table
 * and strikethrough support. Sheet setup is posted until the dialog's bottom-sheet view can be
 * found; it sizes the sheet, attaches a drag callback and reports exposure. onDestroy detaches
 * that callback.
 */
package com.qualevik.premium.feature.topic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qualevik.premium.core.ui.dialog.BaseBottomSheetDialogFragment
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.core.DimensionUtil
import app.core.FragmentUtils2
import io.noties.markwon.Markwon
import app.core.PublishReporter
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
class TopicDescriptionFragment : BaseBottomSheetDialogFragment() {
  private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
  private lateinit var description: String
  private lateinit var topicName: String
  private lateinit var topicId: String
  private lateinit var markwon: Markwon
  /**
   * A drag is answered by setting STATE_EXPANDED, so the sheet snaps back instead of moving toward
   * collapsed or hidden; onSlide is left empty.
   */
  private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
      if (newState == BottomSheetBehavior.STATE_DRAGGING) {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
      }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_fragment_topic_description, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Each missing argument passes an exception to ProductionEnv.throwExceptForDebugging and
    // returns early, so the rendering, listeners and sheet setup below run only when all three
    // keys written by show() are present.
    description = arguments?.getString("key.desc") ?: return ProductionEnv
        .throwExceptForDebugging(IllegalArgumentException("mDescription cannot be null"))
    topicName = arguments?.getString("key.name") ?: return ProductionEnv
        .throwExceptForDebugging(IllegalArgumentException("mTopicName cannot be null"))
    topicId = arguments?.getString("key.id") ?: return ProductionEnv
        .throwExceptForDebugging(IllegalArgumentException("mTopicId cannot be null"))

    markwon = Markwon.builder(requireContext())
        .usePlugin(TablePlugin.create(requireContext()))
        .usePlugin(StrikethroughPlugin.create())
        .build()
    markwon.setMarkdown(requireView().findViewById<TextView>(R.id.tv_description), description)
    // Replaces the description view's inflated layout params with MATCH_PARENT on both axes, 12dp
    // side margins, a 32dp top margin and no bottom margin.
    val params = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    params.setMargins(
        DimensionUtil.dpToPx(requireContext(), 12),
        DimensionUtil.dpToPx(requireContext(), 32),
        DimensionUtil.dpToPx(requireContext(), 12),
        0)
    requireView().findViewById<TextView>(R.id.tv_description).layoutParams = params
    requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    // Posted so it runs after the dialog view is laid out and design_bottom_sheet exists; validity
    // is rechecked because the fragment may no longer be usable by then.
    view.post {
      if (FragmentUtils2.isFragmentInvalid(this@TopicDescriptionFragment)) return@post
      val dialog = dialog as? BottomSheetDialog
      val bottomSheetLayout = dialog?.findViewById<View>(com.brarofen.base.R.id.design_bottom_sheet) as? FrameLayout ?: return@post

      bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)
      bottomSheetBehavior?.setBottomSheetCallback(bottomSheetCallback)

      val layoutParams = bottomSheetLayout.layoutParams
      // For example, a 1920px screen height gives 1920 × 0.875 = 1680px for the sheet.
      layoutParams.height = (DimensionUtil.getScreenHeight(requireContext()) * 0.875).toInt()
      bottomSheetLayout.layoutParams = layoutParams

      bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
      // Reached only when the sheet layout was found, so a failed lookup also skips the exposure
      // report.
      PublishReporter.reportTopicPopupExposure(topicName, topicId)
      return@post
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // The behavior is null if the posted block returned early, and then nothing is removed.
    bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
  }

  companion object {
    /**
     * These key strings must stay identical to the ones read in onViewCreated.
     */
    fun show(fm: FragmentManager, desc: String, topicName: String, topicId: String) {
      val fragment = TopicDescriptionFragment()
      val bundle = fragment.arguments ?: Bundle()
      bundle.putString("key.desc", desc)
      bundle.putString("key.name", topicName)
      bundle.putString("key.id", topicId)
      fragment.arguments = bundle
      fragment.show(fm)
    }
  }
}
