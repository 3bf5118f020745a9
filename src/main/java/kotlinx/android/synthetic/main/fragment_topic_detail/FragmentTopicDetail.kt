// What Kotlin Android Extensions generated for layout fragment_topic_detail: its views by id.
package kotlinx.android.synthetic.main.fragment_topic_detail

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.qualevik.premium.core.ui.widget.ExpandableTextView
import com.qualevik.premium.core.ui.widget.MarqueeTextView
import com.qualevik.premium.core.ui.widget.UrlImageView
import com.qualevik.premium.feature.topic.view.TopicPublishAnimationButton
import androidx.fragment.app.Fragment
import com.vstatus.premium.R

/**
 * Each read calls requireView(), which throws when the fragment has no view, and then searches
 * again, so a bind step that reads many views repeats that search each time.
 */
val Fragment.fab: ImageView
    get() = requireView().findViewById(R.id.fab)

/**
 * The activity_update_name package has a toolbar with an Activity receiver, but inside a Fragment
 * this Fragment extension is the one that resolves.
 */
val Fragment.toolbar: Toolbar
    get() = requireView().findViewById(R.id.toolbar)

val Fragment.appbar: AppBarLayout
    get() = requireView().findViewById(R.id.appbar)

val Fragment.cl_content_container: ConstraintLayout
    get() = requireView().findViewById(R.id.cl_content_container)

val Fragment.iv_thumbnail: ImageView
    get() = requireView().findViewById(R.id.iv_thumbnail)

val Fragment.iv_topic_head: ImageView
    get() = requireView().findViewById(R.id.iv_topic_head)

val Fragment.tv_topic_name: TextView
    get() = requireView().findViewById(R.id.tv_topic_name)

val Fragment.tv_play_count: TextView
    get() = requireView().findViewById(R.id.tv_play_count)

val Fragment.tv_user_account: TextView
    get() = requireView().findViewById(R.id.tv_user_account)

/**
 * ExpandableTextView, UrlImageView, MarqueeTextView and TopicPublishAnimationButton below are app
 * widget classes, so the layout must declare each under its id, else the read fails with a cast
 * error.
 */
val Fragment.tv_description: ExpandableTextView
    get() = requireView().findViewById(R.id.tv_description)

val Fragment.iv_bgm: UrlImageView
    get() = requireView().findViewById(R.id.iv_bgm)

val Fragment.tv_bgm: MarqueeTextView
    get() = requireView().findViewById(R.id.tv_bgm)

val Fragment.publish_template_btn: TopicPublishAnimationButton
    get() = requireView().findViewById(R.id.publish_template_btn)
