package com.qualevik.premium.feature.me.fragment

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Observer
import app.core.AddUGCVideoEvent
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardListUtils
import app.core.MixedListUrls
import app.core.OnVideoPinStateChangedEvent
import app.core.RemoveUGCVideoEvent
import app.core.ServiceLocator
import app.core.UGCUploadState
import app.core.UgcVideoManager
import app.core.UploadState
import app.core.VideoCardMenuHolder
import app.core.VideoDetailMapper2
import com.brarofen.base.utils.RxBus
import com.qualevik.premium.core.eventbus.VideoPinState
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.qualevik.premium.feature.uploadvideo.model.UGCVideoCardData
import com.vstatus.premium.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The videos a user made in the app, on the user's own personal page: the creator's video list of
 * the "user_id" argument, unless a "url" is given; the user component injects it. The cards of
 * the uploads still running come first (UgcVideoManager), a new upload's card is put on top and a
 * removed one taken out; once an upload is done the list is loaded again, where the server's card
 * of the video stands in its place. A posted video's card (40022) carries its video and offers its
 * operations on a long press (VideoCardMenuHolder); once one is deleted the list is loaded again.
 * A video pinned from its menu moves to the top, marked; once one is unpinned the list is loaded
 * again (OnVideoPinStateChangedEvent).
 */
class UGCPostsFragment : NetworkMixedListFragment() {

  interface Injector {
    fun inject(fragment: UGCPostsFragment)
  }

  private val taskObserver = Observer<UGCUploadState> {
    if (it.state.isStatus(UploadState.STATUS_FINISHED)) {
      requestData()
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    (ServiceLocator.getUserScopeInjector<Any>(context) as Injector).inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    arguments?.let {
      if (it.getString("url") == null) {
        it.putString("url", MixedListUrls.getCreatorVideosUrl(it.getString("user_id") ?: ""))
      }
    }
    super.onCreate(savedInstanceState)
    RxBus.getInstance().filter(1502).compose(RxBus.OBSERVE_ON_MAIN_THREAD).compose(bindToLifecycle())
        .subscribe { requestData() }
    RxBus.getInstance().filter(1505, 1506).compose(RxBus.OBSERVE_ON_MAIN_THREAD).compose(bindToLifecycle())
        .subscribe { event ->
          when (val e = event.obj1) {
            is AddUGCVideoEvent -> {
              CardListUtils.insertHeadCard(adapter, e, recyclerView)
              watch(listOf(e.card))
            }
            is RemoveUGCVideoEvent -> CardListUtils.removeCardsOf(adapter, e)
          }
        }
    EventBus.getDefault().register(this)
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onVideoPinStateChanged(event: OnVideoPinStateChangedEvent) {
    if (event.state == VideoPinState.UNPINNED) {
      requestData()
      return
    }
    val cards = adapter.cards ?: return
    val index = cards.indexOfFirst { (it.data as? VideoCardData)?.videoInfo?.videoId == event.videoId }
    if (index >= 0) {
      val card = cards[index]
      adapter.removeCard(index)
      adapter.insertCard(0, card)
      recyclerView?.scrollToPosition(0)
    }
  }

  override fun createDataFactory(context: Context?): AdapterFactory.AdapterBuilder =
      AdapterBuilderFactory.Builder()
          .setViewHolderFactory(super.createDataFactory(context))
          .setActionListener(this)
          .register(40022, R.layout.card_ugc_post_menu_video, VideoCardMenuHolder::class.java)
          .build()

  override fun unwrapResponse(response: ListPageResponse): ListPageResponse {
    // A server video's key is its id, as VideoDetailMapper gives it.
    val posted = response.card.orEmpty().map { card ->
      if (card.cardId != 40022 || card.data != null) card
      else VideoDetailMapper2.fromCard(card)?.let { info ->
        if (info.key == null) info.key = info.videoId
        card.newBuilder().data(VideoCardData(info)).build()
      } ?: card
    }
    if (!isFirstPage()) {
      return response.newBuilder().card(posted).build()
    }
    val manager = UgcVideoManager.getInstance()
    manager.removeCompleted()
    val uploads = manager.cards
    watch(uploads)
    return response.newBuilder().card(uploads + posted).build()
  }

  private fun watch(cards: List<Card>) {
    cards.mapNotNull { (it.data as? UGCVideoCardData)?.ugcUploadTask }
        .forEach { it.stateLiveData.observe(this, taskObserver) }
  }
}
