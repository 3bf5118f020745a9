/*
 * Shows a bottom sheet listing items in a RecyclerView, with row text supplied by an ItemListener
 * and the selected row marked as activated. Callers set items, listener and optionally
 * selectedItem as plain properties before showing it; a click calls selectItem, which records the
 * item and lets the listener decide between dismissing and rebinding the rows. Subclasses can swap
 * the layout through getLayoutId and the click handling through selectItem.
 */
package com.qualevik.premium.feature.uploadvideo.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import com.qualevik.premium.core.ui.dialog.BaseBottomSheetDialogFragment
import com.vstatus.premium.R

/**
 * 1、选中与非选中状态
 */
open class SimpleListBottomSheetDialogFragment<T> : BaseBottomSheetDialogFragment() {

    companion object

    var items: List<T>? = null

    var selectedItem: T? = null

    var listener: ItemListener<T>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These properties are not kept in a bundle, so an instance created without them, such as
        // one the system recreates, removes itself instead of showing an empty list.
        if (items == null || listener == null) {
            getFragmentManager()?.beginTransaction()?.remove(this)?.commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout from getLayoutId must contain a RecyclerView with this id.
        requireView().findViewById<RecyclerView>(ViewIds.Ids.recycler).adapter = ItemAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.Ids.recycler)
            .layoutManager = LinearLayoutManager(context)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the references to the caller's list and listener once the dialog is gone.
        items = null
        listener = null
    }

    /**
     * The dialog closes only when the listener returns true. Otherwise it stays open, and its rows
     * are bound again to show the new selection.
     */
    protected open fun selectItem(position: Int) {
        // Returns when items was cleared; position comes from the row that was clicked.
        val item = items?.get(position) ?: return
        selectedItem = item
        val listener = listener
        if (listener != null) {
            if (listener.onItemSelected(item)) {
                dismiss()
            } else {
                view?.findViewById<RecyclerView>(ViewIds.Ids.recycler)?.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @LayoutRes
    protected open fun getLayoutId() = R.layout.dialog_fragment_simple_list

    inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The item layout's root must be a TextView, since onBindViewHolder casts itemView to
            // it.
            return ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_simple_list, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items?.get(position) ?: return
            // With no selection every row is activated; once one is chosen, only rows equal to it
            // are, e.g. picking the second of three leaves just that row activated.
            holder.itemView.isActivated = selectedItem == null || item == selectedItem
            (holder.itemView as TextView).text = listener?.getItemText(item)
            // position is captured at bind time; the notifyDataSetChanged in selectItem rebinds
            // every row, refreshing these handlers too.
            holder.itemView.setOnClickListener {
                selectItem(position)
            }
        }

        inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    interface ItemListener<T> {
        /**
         * @return if true then close the dialog
         */
        fun onItemSelected(item: T): Boolean
        fun getItemText(item: T): String
    }
}
