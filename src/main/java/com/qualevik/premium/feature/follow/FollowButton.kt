package com.qualevik.premium.feature.follow

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.vstatus.premium.R

/**
 * The follow button of a user's page. State 1 means followed (FollowReporter's codes); a user who
 * follows back is shown as mutual.
 */
class FollowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

  var followState = 0
    private set

  fun setFollowState(state: Int, isFollowing: Boolean) {
    followState = state
    isSelected = state == 1
    setText(when {
      state != 1 -> R.string.follow
      isFollowing -> R.string.follow_mutual
      else -> R.string.follow_success
    })
  }
}
