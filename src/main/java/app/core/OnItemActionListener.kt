/*
 * Callback given a TextItem; TextItem.onLongClickListener holds this type.
 */
package app.core

fun interface OnItemActionListener {
    fun onItemAction(item: TextItem)
}
