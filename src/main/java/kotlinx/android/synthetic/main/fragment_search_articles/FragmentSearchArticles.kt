// What Kotlin Android Extensions generated for layout fragment_search_articles: its views by id.
package kotlinx.android.synthetic.main.fragment_search_articles

import android.widget.TextView
import androidx.fragment.app.Fragment
import core.R

val Fragment.empty_info: TextView
    get() = requireView().findViewById(R.id.empty_info)
