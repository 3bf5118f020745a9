/*
 * Finds the title TextView under a root view once, so callers can reuse it.
 */
package app.core

import android.view.View
import android.widget.TextView

internal class TitleHolder(root: View) {

    var title: TextView = root.findViewById(R.id.title)

}
