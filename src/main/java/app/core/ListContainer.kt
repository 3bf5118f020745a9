package app.core

import androidx.fragment.app.Fragment

/** A container inside a list: its fragment and its position in the adapter. */
interface ListContainer : MediaContainer {
    fun getListFragment(): Fragment?

    fun getAdapterIndex(): Int?
}
