/*
 * Finds the title text and arrow icon under a root view once, so callers can reuse them.
 */
package app.core

import android.view.View
import android.widget.ImageView
import android.widget.TextView

internal class TitleArrowHolder(root: View) {

    var title: TextView = root.findViewById(R.id.title)
    var arrow: ImageView = root.findViewById(R.id.arrow)

}
