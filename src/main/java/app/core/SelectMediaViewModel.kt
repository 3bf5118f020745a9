package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualevik.premium.feature.ugc.ui.fragment.editor.MediaSingleEditFragment
import com.zhihu.matisse.internal.entity.Item

/**
 * The media picked for a work, shared by the shop's pages. selectedLiveData tells of a changed
 * pick; timelineLiveData tells that the picked parts changed, so the timeline must be rebuilt.
 */
class SelectMediaViewModel : ViewModel(), MediaSingleEditFragment.EditListener {
    val items = ArrayList<Item>()
    val selectedLiveData = MutableLiveData<List<Item>>()
    val timelineLiveData = MutableLiveData<Long>()

    /** Picks the given media, in order, as the parts of the work; those already in it keep their parts. */
    fun select(picked: List<Item>) {
        items.clear()
        items.addAll(picked)
        SelectionManager.getInstance().updateSelection(ArrayList(picked.map {
            SelectionManager.getInstance().findSelectedByPath(it.path) ?: SelectedItem.of(it) }))
        selectedLiveData.value = ArrayList(items)
        timelineLiveData.value = System.nanoTime()
    }

    /** The part [start, end) of one picked video (microseconds) goes into the work. */
    override fun onEdited(item: Item, start: Long, end: Long) {
        SelectionManager.getInstance().findSelectedByPath(item.path)?.let {
            it.startTime = start
            it.duration = end - start
            timelineLiveData.value = System.nanoTime()
        }
    }

    /** The work goes on with the picked media but this one. */
    override fun onDelete(item: Item) = select(items.filter { it.path != item.path })

    override fun onRotate(item: Item) {
        SelectionManager.getInstance().findSelectedByPath(item.path)?.let {
            it.rotation = (it.rotation + 1) % 4
            timelineLiveData.value = System.nanoTime()
        }
    }
}
