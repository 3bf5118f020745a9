package app.core

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.feature.ugc.view.music.SelectMusicItem
import com.qualevik.premium.feature.ugc.view.music.entities.Music
import com.trello.rxlifecycle.components.RxFragment
import core.MusicSelector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A music of the music list (card 40066, whose data is the Music): its tile (SelectMusicItem);
 * a tap downloads it and picks it as the work's music (the work shop's WorkShopViewModel), a
 * second tap drops it. A tile whose music another tile changed (MusicHolder) shows it again.
 */
class MusicViewHolder(fragment: RxFragment, view: View, listener: CardClickListener?)
    : BaseCardViewHolder(fragment, view, listener), MusicSelector {

    interface Injector {
        fun inject(holder: MusicViewHolder)
    }

    lateinit var accountManager: AccountManager

    lateinit var musicDataSource: MusicDataSource

    private val item = view as SelectMusicItem

    init {
        (ServiceLocator.getService<Any>(view.context) as Injector).inject(this)
        item.setOnClickListener { item.downloadMusic() }
    }

    private val workShop: WorkShopViewModel
        get() = ViewModelProviders.of(fragment.requireActivity()).get(WorkShopViewModel::class.java)

    override fun bindCard(card: Card) {
        super.bindCard(card)
        item.bind(adapterPosition, card.data as Music, this)
    }

    override fun getSelectedMusic(): Music? = workShop.currentMusic

    override fun setSelectedMusic(music: Music) {
        workShop.currentMusic = if (music.select == true) music else null
    }

    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicChanged(changed: MusicHolder) {
        val music = card?.data as? Music ?: return
        if (changed.music.bgm.id == music.bgm.id) {
            item.bind(adapterPosition, music, this)
        }
    }
}
