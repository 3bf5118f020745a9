/*
 * Callback given a TextItem; TextItem.onClickListener holds this type, lambdas allowed.
 */
package app.core

fun interface OnItemChangedListener {
    fun onItemChanged(item: TextItem)
}
