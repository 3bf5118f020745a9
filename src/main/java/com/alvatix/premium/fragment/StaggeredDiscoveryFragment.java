/*
 * A two-column staggered card feed that loads pages through the list repository and trims each
 * response before showing it. doLoad gets a PageState for the page from pageStateManager and
 * fetches with its url and offset. The response is paired with that state, and pageSubscriber runs
 * it on the main thread through unwrapResponse (drop a leading 2011 card, then cards whose video
 * URL was already seen), applyCards, and a reset or advance of the state. seenUrlHashes is shared
 * across pages and emptied only by a clearing response. A touch listener stops video cards outside
 * a new touch, and an item decoration spaces the two columns.
 */
package com.alvatix.premium.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.data.log.exposure.ExposureStaggeredLayoutManager;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.qualevik.premium.core.mixed_list.ui.viewholder.MultiResolutionVideoViewHolder;
import com.brarofen.base.utils.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import app.core.BannerLoader;
import app.core.AdapterFactory;
import app.core.CardAdapter;
import app.core.CardViewHolderFactory2;
import app.core.IntentHelper2;
import app.core.LoadFailCardHolder;
import app.core.NewVideosTip;
import app.core.PageState;
import app.core.PageStateManager;
import app.core.PlaybackCheck;
import app.core.VideoDetailLoader2;
import app.core.ProgressCardHolder;
import app.core.RefreshController;
import app.core.RefreshListenerAdapter;
import app.core.ResourceIds2;
import app.core.ScreenUtil;
import app.core.ServiceLocator;
import app.core.VideoDetailCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as its own adapter builder (createDataFactory returns this), so getCardType and
 * onCreateViewHolder decide the view types for the list's adapter.
 */
public class StaggeredDiscoveryFragment extends NetworkMixedListFragment
    implements VideoDetailCallback, AdapterFactory.AdapterBuilder, PlaybackCheck {

  /**
   * Filled by injector.inject in onAttach; used only to preload video details.
   */
  @Inject public VideoDetailLoader2 videoInfoHandler;

  private CardViewHolderFactory2 viewHolderFactory;
  private PageStateManager pageStateManager;

  private BannerLoader cardListController;

  /**
   * Holds String.hashCode values of each card's "url" query parameter, so two different URLs with
   * equal hashes count as one.
   */
  private HashSet<Integer> seenUrlHashes = new HashSet<>();

  public interface FragmentInjector {
    void inject(StaggeredDiscoveryFragment fragment);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Built before injection; it handles every view type other than 1 and 2.
    viewHolderFactory = new CardViewHolderFactory2(getContext(), getCardViewHolderFactory());
    // The object ServiceLocator returns for this context must implement FragmentInjector, or the
    // cast throws ClassCastException.
    FragmentInjector injector = (FragmentInjector) ServiceLocator.getService(context);
    injector.inject(this);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created in onCreate so it exists before doLoad asks it for page state.
    pageStateManager = new PageStateManager(getContext(), pageUrl);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Needs the adapter and repository, so it is built here; applyCards and onLoadFinished use it
    // and must not run before this.
    cardListController = new BannerLoader.Builder().setCardModel(getAdapter())
                                                   .setListRepository(getListRepository())
                                                   .setUrl(pageUrl)
                                                   .attachFragment(this);
    // The same 8dp value is the list's top padding and the decoration's spacing; without clipping
    // to padding, cards scroll up under that padding.
    int paddingInPx = ScreenUtil.dpToPx(getContext(), 8);
    RecyclerView recyclerView = this.getRecyclerView();
    recyclerView.setPadding(0, paddingInPx, 0, 0);
    recyclerView.setClipToPadding(false);
    recyclerView.setItemAnimator(null);
    recyclerView.addItemDecoration(new SpacingDecoration(paddingInPx));
    recyclerView.addOnItemTouchListener(new VideoTouchListener());
  }

  @Override public void onLoadFinished(boolean success, int page, boolean hasMore) {
    super.onLoadFinished(success, page, hasMore);
    cardListController.load();
  }

  @Override
  public void applyCards(
      List<Card> cards, boolean hasMore, boolean clear, int page, long totalCount) {
    super.applyCards(cards, hasMore, clear, page, totalCount);
    cardListController.onDataChanged(cards, hasMore, clear, page);
    // Page 0 replaces the list, so the view jumps back to the first card.
    if (page == 0) {
      RecyclerView recyclerView = this.getRecyclerView();
      recyclerView.scrollToPosition(0);
    }
  }

  @Override public void onCardsLoaded(@Nullable List<Card> cards, int totalCount) {
    super.onCardsLoaded(cards, totalCount);
    SmartRefreshLayout smartRefreshLayout = this.getRefreshLayout();
    if (smartRefreshLayout == null) {
      return;
    }
    // Replaced on each call, so the listener always holds the latest cards and count; when a
    // refresh ends in the None state it shows the tip and clears the no-more-data flag so loading
    // more can start again.
    smartRefreshLayout.setOnMultiPurposeListener(new RefreshListenerAdapter() {
      @Override public void onStateChanged(RefreshController refreshController,
          RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshController, oldState, newState);
        if (newState == RefreshState.None) {
          NewVideosTip.showForCards(StaggeredDiscoveryFragment.this, cards, totalCount);
          refreshController.setNoMoreData(false);
        }
      }
    });
  }

  @Override public RecyclerView.LayoutManager createLayoutManager(Context context) {
    // Two spans; SpacingDecoration reads span index 0 or 1 from these layout params.
    return new ExposureStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
  }

  @Override public ListPageResponse unwrapResponse(ListPageResponse src) {
    // The header is removed first, so its URL is never recorded in seenUrlHashes.
    return filterDuplicateCards(removeHeaderCard(src));
  }

  // Drops a leading card of type 2011.
  private ListPageResponse removeHeaderCard(ListPageResponse response) {
    if (response.card == null || response.card.isEmpty()) {
      return response;
    }
    Card firstCard = response.card.get(0);
    // cardId is a boxed value, so null is checked before comparing to avoid an unboxing exception.
    if (firstCard.cardId == null || firstCard.cardId != 2011) {
      return response;
    }
    // Copies the list so the incoming response's list is not changed.
    List<Card> cards = new ArrayList<>(response.card);
    cards.remove(0);
    return response.newBuilder().card(cards).build();
  }

  private ListPageResponse filterDuplicateCards(ListPageResponse response) {
    if (response.card == null || response.card.isEmpty()) {
      return response;
    }

    // A clearing response resets the set and passes through unfiltered, and its URLs are
    // recorded.
    if (response.clear) {
      seenUrlHashes.clear();
      for (Card card : response.card) {
        Intent intent = IntentHelper2.parseIntent(card.action);
        Uri uri = intent == null ? null : intent.getData();
        String videoUrl = uri == null ? null : uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(videoUrl)) {
          seenUrlHashes.add(videoUrl.hashCode());
        }
      }
      return response;
    }

    // Keeps a card only if its action parses to an intent with a data URI whose nonempty "url"
    // hash is new. Example: seen holds a, cards are a, b, b and one with no action URI: only the
    // first b is kept.
    List<Card> allowCards = new ArrayList<>();
    for (Card card : response.card) {
      Intent intent = IntentHelper2.parseIntent(card.action);
      if (intent == null) {
        continue;
      }
      Uri uri = intent.getData();
      if (uri == null) {
        continue;
      }
      String videoUrl = uri.getQueryParameter("url");
      // add returns false for a repeat, whether from an earlier page or earlier in this same
      // response.
      if (TextUtils.isEmpty(videoUrl) || !seenUrlHashes.add(videoUrl.hashCode())) {
        continue;
      }
      allowCards.add(card);
    }
    // Equal sizes mean nothing was dropped, so the original response is returned.
    if (response.card.size() == allowCards.size()) {
      return response;
    } else {
      return response.newBuilder().card(allowCards).build();
    }
  }

  @Override
  public void doLoad(boolean success, int pageInput, boolean forceRefresh) {
    // reportEvent gets the next offset before this fetch updates it.
    PageState pageState = pageStateManager.getState(pageInput);
    reportEvent(pageInput, pageState.url, getNextOffset());
    // pageState.page == 0 is read here, before wrapWithPageState sets page to pageInput, so it
    // reflects the page the state already held. The binding stops delivery once the view is
    // destroyed, and results arrive on the main thread where views are changed.
    getListRepository()
        .fetchListPage(pageState.url, pageState.offset, getPreloadThreshold(),
            pageState.page == 0, CacheControl.NORMAL)
        .map(response -> wrapWithPageState(pageState, pageInput, response))
        .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(pageSubscriber, errorHandler);
  }

  private final Action1 pageSubscriber = new Action1<Pair<PageState, ListPageResponse>>() {
    @Override public void call(Pair<PageState, ListPageResponse> pair) {
      ListPageResponse response = pair.second;
      final PageState pageState = pair.first;

      // A clear flag is honored only on page 0; on later pages the cards are appended.
      boolean clear = response.clear && (pageState.page == 0);
      response = response.newBuilder().clear(clear).build();
      response = unwrapResponse(response);
      if (response != null && response.card != null) {
        // The offset is kept both in the page state and in the fragment.
        pageState.offset = response.nextOffset;
        // A missing total count is passed as 0.
        long totalCount = response.totalCount == null ? 0 : response.totalCount;
        applyCards(response.card, hasMore(response), response.clear,
            pageState.page, totalCount);
        setNextOffset(response.nextOffset);
      } else {
        throw new RuntimeException(response == null ? "page=null" : "page.card=null");
      }

      // The state is reset after a clearing page and advanced after an appended one.
      if (response.clear) {
        pageStateManager.reset(pageState);
      } else {
        pageStateManager.advance(pageState);
      }
    }
  };

  private static Pair wrapWithPageState(PageState pageState, int pageInput,
      ListPageResponse data) {
    // Sets page on the shared state before the subscriber reads pageState.page.
    pageState.page = pageInput;
    return new Pair<>(pageState, data);
  }

  @Override public int getPreloadThreshold() {
    // Passed as the third argument of fetchListPage in doLoad.
    return 10;
  }

  @Override public void onTabReselected(boolean clear) {
    // Only this branch also calls super.onTabReselected. Both branches refresh the list.
    if (ViewCompat.canScrollVertically(this.getRecyclerView(), -1) || !loadMoreEnabled) {
      super.onTabReselected(clear);
      refreshList(true, clear);
    } else {
      refreshList(true, clear);
    }
  }

  @Override public int getCardType(int position, Card card) {
    // The card id is the view type, so cards with id 1 or 2 get the progress or load-failed
    // holder; a null id maps to 0.
    return card.cardId == null ? 0 : card.cardId;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      RxFragment fragment, ViewGroup parent, int cardViewType, CardAdapter adapter) {
    // 1: progress card, 2: load-failed card; both span the full width.
    switch (cardViewType) {
      case 1: {
        View view = LayoutInflater.from(getContext())
                                  .inflate(ResourceIds2.LayoutIds.card_progress, parent, false);
        StaggeredGridLayoutManager.LayoutParams layoutParams
            = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // The cast holds only because the parent uses a StaggeredGridLayoutManager from
        // createLayoutManager.
        layoutParams.setFullSpan(true);
        return new ProgressCardHolder(fragment, view, getCardViewHolderFactory());
      }
      case 2: {
        View view = LayoutInflater.from(getContext())
                                  .inflate(ResourceIds2.LayoutIds.card_load_failed, parent, false);
        StaggeredGridLayoutManager.LayoutParams layoutParams
            = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.setFullSpan(true);
        return new LoadFailCardHolder(fragment, view, getCardViewHolderFactory());
      }
      default:
        return viewHolderFactory.createViewHolder(fragment, parent, cardViewType, adapter);
    }
  }

  @Override public void onVideoDetailReady(@Nullable VideoDetailInfo info) {
    // Preloads only on Wi-Fi and only for a nonempty http or https URL.
    if (info == null || TextUtils.isEmpty(info.videoUrl)) {
      return;
    }
    if (!NetworkUtil.isWifiConnected(getContext()) || !URLUtil.isNetworkUrl(info.videoUrl)) {
      return;
    }
    videoInfoHandler.preload(info);
  }

  @Override public boolean isPlayable() {
    // Always reports this fragment as not playable.
    return false;
  }

  @Override public AdapterFactory.AdapterBuilder createDataFactory(Context context) {
    return this;
  }

  static class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    SpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override public void getItemOffsets(
        Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      StaggeredGridLayoutManager.LayoutParams layoutParams
          = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
      // With spacing 8 the left column gets left 8, right 4 and the right column left 4, right 8,
      // giving 8px outer edges and an 8px gap; bottom 8 matches the list's top padding.
      if (layoutParams.getSpanIndex() == 1) {
        outRect.left = spacing / 2;
        outRect.right = spacing;
      } else {
        outRect.right = spacing / 2;
        outRect.left = spacing;
      }
      outRect.bottom = spacing;
    }
  }

  // Stops playback of video cards that lie outside a new touch.
  static class VideoTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    /**
     * Private, so only the enclosing fragment creates it.
     */
    private VideoTouchListener() {}

    /**
     * Acts only on ACTION_DOWN and returns the superclass result, so it never takes the touch from
     * the list.
     */
    @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
      if (e.getAction() == MotionEvent.ACTION_DOWN) {
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
          View childView = layoutManager.getChildAt(i);
          if (childView != null) {
            RecyclerView.ViewHolder vh = rv.getChildViewHolder(childView);
            if (vh != null && vh instanceof MultiResolutionVideoViewHolder) {
              MultiResolutionVideoViewHolder videoVh = (MultiResolutionVideoViewHolder) vh;
              // Touch coordinates are relative to the RecyclerView, and getHitRect gives the
              // child's bounds in the same parent space.
              int x = (int) e.getX();
              int y = (int) e.getY();
              Rect rect = new Rect();
              videoVh.itemView.getHitRect(rect);
              if (!rect.contains(x, y)) {
                videoVh.stopPlayback();
              }
            }
          }
        }
      }
      return super.onInterceptTouchEvent(rv, e);
    }
  }
}
