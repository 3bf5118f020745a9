// What Kotlin Android Extensions generated for layout card_staggered_same_city: its views by id,
// looked up in a view that holds the layout.
package kotlinx.android.synthetic.main.card_staggered_same_city.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vstatus.premium.R

val View.source_icon: ImageView
    get() = findViewById(R.id.source_icon)

val View.source_name: TextView
    get() = findViewById(R.id.source_name)

val View.tv_city: TextView
    get() = findViewById(R.id.tv_city)

val View.iv_distance: ImageView
    get() = findViewById(R.id.iv_distance)

val View.tv_distance: TextView
    get() = findViewById(R.id.tv_distance)
