/*
 * Adapts a Kotlin lambda to RadioGroup.OnCheckedChangeListener, passing the group and the newly
 * checked id unchanged to the handler.
 */
package app.core

import android.widget.RadioGroup

class CheckedChangeListenerWrapper(
        private val handler: (group: RadioGroup, checkedId: Int) -> Unit
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        handler.invoke(group, checkedId)
    }

}
