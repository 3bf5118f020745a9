// What Kotlin Android Extensions generated for layout activity_update_name: its views by id.
package kotlinx.android.synthetic.main.activity_update_name

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.qualevik.premium.core.ui.widget.FlowLayout
import com.vstatus.premium.R

/**
 * Each property runs findViewById on the activity on every read, with no caching, so it finds the
 * view only once this layout is the content view.
 */
val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)

val Activity.et_name: EditText
    get() = findViewById(R.id.et_name)

val Activity.iv_clear: ImageView
    get() = findViewById(R.id.iv_clear)

val Activity.til_name: TextInputLayout
    get() = findViewById(R.id.til_name)

val Activity.tv_message: TextView
    get() = findViewById(R.id.tv_message)

val Activity.progress_bar: ProgressBar
    get() = findViewById(R.id.progress_bar)

/**
 * FlowLayout is an app widget class, so the layout's view under this id must be that class or a
 * subclass for the read's cast to hold.
 */
val Activity.layout_flow: FlowLayout
    get() = findViewById(R.id.layout_flow)
