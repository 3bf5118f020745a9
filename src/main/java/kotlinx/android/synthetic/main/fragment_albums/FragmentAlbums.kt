// What Kotlin Android Extensions generated for layout fragment_albums: its views by id.
package kotlinx.android.synthetic.main.fragment_albums

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.vstatus.premium.R

val Fragment.recyclerview: RecyclerView
    get() = requireView().findViewById(R.id.recyclerview)
