package app.core

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** A tab that shows its cards in a grid: the card factory, the list's padding and the column count. */
abstract class BaseGridTab {
    abstract fun buildCardFactory(context: Context, listener: CardClickListener): AdapterFactory.AdapterBuilder

    abstract fun applyPadding(recyclerView: RecyclerView)

    abstract fun getColumnCount(): Int
}
