// What Kotlin Android Extensions generated for layout fragment_message_reply: its views by id.
package kotlinx.android.synthetic.main.fragment_message_reply

import android.view.View
import androidx.fragment.app.Fragment
import com.qualevik.premium.feature.comment.ui.widget.FakeInputBarView
import com.vstatus.premium.R

val Fragment.iv_back: View
    get() = requireView().findViewById(R.id.iv_back)

val Fragment.v_transparent_bg: View
    get() = requireView().findViewById(R.id.v_transparent_bg)

val Fragment.fake_input_bar: FakeInputBarView
    get() = requireView().findViewById(R.id.fake_input_bar)
