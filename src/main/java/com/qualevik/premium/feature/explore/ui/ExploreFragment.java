/*
 * Builds the explore list on top of the network mixed-list fragment. Dependencies are injected on
 * attach, and the page URL is turned into its API form on create. The adapter takes its cards from
 * the video tab's card factory and adds one more registered card type. For the first page only,
 * loadPage combines the repository's page with the base page so the repository's cards come first.
 * Later pages pass through unchanged. The one videoTab instance supplies both the card factory and
 * the list padding.
 */
package com.qualevik.premium.feature.explore.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.vstatus.premium.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.core.AdapterBuilderFactory;
import app.core.AdapterFactory;
import app.core.ExploreRepository;
import app.core.ExploreVideoTab;
import app.core.RankCreatorCard;
import app.core.ServiceLocator;
import app.core.UriUtils;
import rx.Observable;

/**
 * The explore list at "/list/explore": the rank of popular creators (the explore API, one card of
 * type 2015) above the server's rank of videos, with the explore video tab's cards and spacing.
 */
public class ExploreFragment extends NetworkMixedListFragment {
  private static final int RANK_CREATORS_CARD = 2015;

  public interface Injector {
    void inject(ExploreFragment fragment);
  }

  /**
   * Filled by the injector in onAttach; loadPage reads it for every first page.
   */
  @Inject public ExploreRepository exploreRepository;

  private final ExploreVideoTab videoTab = new ExploreVideoTab();

  @Override
  public void onAttach(Context context) {
    // Injection runs after super.onAttach; a service that is not an Injector fails the cast with a
    // ClassCastException.
    super.onAttach(context);
    ((Injector) ServiceLocator.getService(context)).inject(this);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Replaces the inherited pageUrl with its API form once, right after the base onCreate.
    pageUrl = UriUtils.toApiUrl(pageUrl);
  }

  @Override
  protected AdapterFactory.AdapterBuilder createDataFactory(Context context) {
    // Type 2015 maps to the rank-creators layout and card class; every other card comes from the
    // video tab's factory.
    return new AdapterBuilderFactory.Builder()
        .setViewHolderFactory(videoTab.buildCardFactory(context, this))
        .setActionListener(this)
        .register(RANK_CREATORS_CARD, R.layout.card_rank_creators, RankCreatorCard.class)
        .build();
  }

  @Override
  public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    videoTab.applyPadding(getRecyclerView());
  }

  /** The first page gets the creators' rank on top; a rank that fails to load is left out. */
  @Override
  public Observable<ListPageResponse> loadPage(boolean ignoreLocalCache, int item) {
    Observable<ListPageResponse> page = super.loadPage(ignoreLocalCache, item);
    // A null page or any page after the first is returned as the base produced it, with no rank
    // merged.
    if (page == null || !isFirstPage()) {
      return page;
    }
    // zip emits only when both sources have; a failing rank becomes an empty page so the list
    // still shows, while a failing list page still fails the whole result.
    return Observable.zip(
        exploreRepository.fetchListPage().onErrorReturn(error -> ListPageResponse.EMPTY), page,
        (rank, list) -> {
          // A new list, so neither response's card list is modified. For example, 1 rank card and
          // 20 list cards give 21 cards, with the rank first.
          List<Card> cards = new ArrayList<>(rank.card);
          cards.addAll(list.card);
          // Built from the list response's builder, so everything but the cards comes from the
          // video page.
          return list.newBuilder().card(cards).build();
        });
  }
}
