// What Kotlin Android Extensions generated for layout dialog_fragment_update_banner: its views by id.
package kotlinx.android.synthetic.main.dialog_fragment_update_banner

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vstatus.premium.R

val Fragment.iv_banner: ImageView
    get() = requireView().findViewById(R.id.iv_banner)

val Fragment.tv_button: TextView
    get() = requireView().findViewById(R.id.tv_button)
