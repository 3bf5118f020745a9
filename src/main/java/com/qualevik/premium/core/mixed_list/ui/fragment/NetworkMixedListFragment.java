/*
 * Shows a card list for the URL in its arguments and loads it page by page from the injected
 * repository. Each load cancels the previous subscription, fetches from the stored next offset,
 * and on the main thread either hands the cards to updateCards or routes the error to onLoadError.
 * A sync-list key survives recreation through saved state and is used once in onResume, then
 * discarded. Screen views and load errors are reported through the injected event reporter.
 */
package com.qualevik.premium.core.mixed_list.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.SystemUtil;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import app.core.PageKeyProvider;
import app.core.PagedListFragment;
import app.core.BaseApi;
import app.core.CardViewHolderFactory;
import app.core.SyncListHelper;
import app.core.ListInfo;
import app.core.AccountManager;
import app.core.KeyProvider;
import app.core.ReportEvent;
import app.core.EventReporter2;
import app.core.ServiceLocator;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NetworkMixedListFragment extends MixedListFragment implements PageKeyProvider, KeyProvider,
    PagedListFragment {
  public interface FragmentInjector {
    void inject(NetworkMixedListFragment fragment);
  }

  @Inject
  public BaseApi listRepository;
  private Subscription loadSubscription;
  protected String pageUrl;
  private String nextOffset;
  private String syncListProvider = null;

  @Inject
  public CardViewHolderFactory pageLoader;

  @Inject
  public AccountManager networkMonitor;

  @Inject
  public EventReporter2 eventReporter;

  @Inject
  public SyncListHelper syncListManager;

  @Override
  public String getKey() {
    return pageUrl;
  }

  @Nullable
  public String getNextOffset() {
    return nextOffset;
  }

  public void setNextOffset(String nextOffset) {
    this.nextOffset = nextOffset;
  }

  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  /**
   * Page index passed to the adapter with each set or append.
   */
  private int page = 0;

  /**
   * Must run before onCreate, which is where the arguments are read into pageUrl.
   */
  public NetworkMixedListFragment withUrl(String url) {
    final Bundle bundle =
        getArguments() == null ? new Bundle() : getArguments();
    bundle.putString("url", url);
    setArguments(bundle);
    return this;
  }

  @Deprecated
  public NetworkMixedListFragment scrollToTopThenRefresh(boolean refresh) {
    final Bundle bundle =
        getArguments() == null ? new Bundle() : getArguments();
    bundle.putBoolean("refresh", refresh);
    setArguments(bundle);
    return this;
  }

  protected CardViewHolderFactory getCardViewHolderFactory() {
    return pageLoader;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ((FragmentInjector) ServiceLocator.getService(context)).inject(this);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (null != arguments) {
      this.pageUrl = arguments.getString("url");
      // The "refresh" argument set by scrollToTopThenRefresh is what drives loadMoreEnabled.
      this.loadMoreEnabled = arguments.getBoolean("refresh", false);
      setRefreshing(arguments.getBoolean("refresh_on_resume", false));
      this.dividerEnabled = arguments.getBoolean("show_list_divider", false);
    }
    if (savedInstanceState != null) {
      syncListProvider = savedInstanceState.getString("key.sync_list.provider");
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("key.sync_list.provider", syncListProvider);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    setLoadMoreEnabled(loadMoreEnabled);
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (syncListProvider == null) {
      return;
    }
    ListInfo info = syncListManager.getListInfoForFeed(syncListProvider);
    if (info == null) {
      return;
    }
    // The info is removed right after syncing, so it is applied only once even if the fragment
    // resumes again.
    SyncListHelper.syncList(this, info);
    syncListManager.removeListInfo(syncListProvider);
  }

  @Override
  public void onPageVisible() {
    reportScreenView();
    super.onPageVisible();
  }

  private void reportScreenView() {
    String path;
    if (TextUtils.isEmpty(pageUrl)) {
      // Without a URL the screen name falls back to this fixed label.
      path = "invalid-url";
    } else {
      // Only the path is used as the screen name; the query is dropped and the whole URL goes into
      // full_url.
      path = Uri.parse(pageUrl).getPath();
    }


    ReportEvent properties = new ReportPropertyBuilder();
    properties.setProperty("full_url", pageUrl);
    addReportProperties(properties);

    eventReporter.trackViewScreen(
        path,
        properties);
    ProductionEnv.debugLog("AppScreenView", "url=" + path + ", full_url=" + pageUrl);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (null != loadSubscription) {
      loadSubscription.unsubscribe();
      loadSubscription = null;
    }
  }

  @Override
  public void setCards(List<Card> cards, boolean hasMore) {
    adapter.setCards(getPage(), cards, hasMore);
  }

  @Override
  public void appendCards(List<Card> cards, boolean hasMore) {
    adapter.appendCards(getPage(), cards, hasMore);
  }

  @Override
  public void resetLoadError(boolean showSkeleton, boolean thenRequest) {
    super.resetLoadError(showSkeleton, thenRequest);
    // Clearing the offset makes the next fetch start from the first page and makes isFirstPage
    // true again.
    setNextOffset(null);
    onLoadFinished(showSkeleton, 0, thenRequest);
  }

  @Override
  public void requestData() {
    // Passes item 1, so loadPage's fourth fetchListPage argument is false; resetLoadError passes
    // 0, making it true.
    onLoadFinished(true, 1, true);
  }

  @Override
  public void onLoadFinished(boolean refresh, int item, boolean observe) {
    showContentView();
    // Cancels any in-flight load, so only the latest request delivers results.
    if (loadSubscription != null) {
      loadSubscription.unsubscribe();
    }
    doLoad(refresh, item, observe);
  }

  protected void doLoad(boolean refresh, int item, boolean observe) {
    // Runs before the activity check, so it happens even when no load follows.
    reportEvent(item, pageUrl, getNextOffset());
    if (!SystemUtil.isActivityValid(getContext())) {
      return;
    }

    Observable<ListPageResponse> loadObservable = loadPage(refresh, item);
    // A null observable means there is nothing to fetch; subclasses may return null from loadPage.
    if (loadObservable == null) {
      return;
    }
    loadSubscription = loadObservable.observeOn(AndroidSchedulers.mainThread())
        .subscribe(page -> onPageLoaded(item, observe, page), errorHandler);
  }

  private void onPageLoaded(int item, boolean observe, ListPageResponse original) {
    ListPageResponse page = unwrapResponse(original);
    // Under RxJava's subscribe, an exception thrown here is delivered to errorHandler rather than
    // crashing the stream.
    if (null == page || page.card == null) {
      throw new RuntimeException(page == null ? "page=null" : "page.card=null");
    }
    // A missing total counts as 0.
    final long totalCount = null == page.totalCount ? 0 : page.totalCount;
    // isFirstPage is evaluated before the new offset is stored, so it reflects whether
    // this response is the first page.
    updateCards(page.card, hasMore(page), isFirstPage(), item, totalCount, observe);
    // Example: the first response has nextOffset "20". updateCards sees isFirstPage true, then
    // "20" is stored and the next load continues from it. A null offset means no more pages.
    setNextOffset(page.nextOffset);
  }

  public boolean isFirstPage() {
    return TextUtils.isEmpty(getNextOffset());
  }

  public Observable<ListPageResponse> loadPage(boolean ignoreLocalCache, int item) {
    return listRepository.fetchListPage(pageUrl,
        getNextOffset(), getPreloadThreshold(), item == 0,
        ignoreLocalCache ? CacheControl.NORMAL : CacheControl.NO_CACHE);
  }

  public boolean hasMore(ListPageResponse page) {
    // Only null ends paging, whereas isFirstPage treats an empty string the same as null.
    return page.nextOffset != null;
  }

  @Override
  public void onLoadError(Throwable throwable) {
    super.onLoadError(throwable);

    // Errors are not reported while the network is disconnected.
    if (!networkMonitor.isConnected()) {
      return;
    }
    String path;
    try {
      // If parsing throws, the raw URL is reported as the path.
      path = Uri.parse(pageUrl).getPath();
    } catch (Throwable e) {
      path = pageUrl;
    }

    eventReporter.trackEvent(new ReportPropertyBuilder()
        .setEventName("AppError")
        .setAction("list_error")
        .setProperty("error", throwable.getMessage())
        .setProperty("error_no", String.valueOf(throwable instanceof IOException ? 1 : 0))
        .setProperty("list_url", pageUrl)
        .setProperty("path", path)
        .setProperty("stack", Log.getStackTraceString(throwable)));
    ProductionEnv.throwExceptForDebugging(throwable);
  }

  @Override
  public String getSyncListKey() {
    return getKey();
  }

  /** Whether the list's source has more pages, as a detail pager handed this list reads it. */
  @Override
  public boolean hasMore() {
    return !isNoMoreData();
  }

  /** No list here takes recommended cards inserted into it. */
  @Override
  public boolean canInsertRecommend() {
    return false;
  }

  @Override
  public void scrollTo(int position) {
    if (getRecyclerView() != null) {
      getRecyclerView().scrollToPosition(position);
    }
  }

  protected BaseApi getListRepository() {
    return listRepository;
  }

  public void setLoadSubscription(Subscription subscription) {
    // Replaces the stored reference without unsubscribing; whatever is stored is cancelled by the
    // next onLoadFinished or by onDestroy.
    this.loadSubscription = subscription;
  }

  @Override
  public void setSyncListProvider(@NotNull String key) {
    this.syncListProvider = key;
  }

  /**
   * Drops pending info without syncing; the key itself is kept.
   */
  public void discardSyncListInfo() {
    if (syncListProvider == null) {
      return;
    }
    syncListManager.removeListInfo(syncListProvider);
  }

  /**
   * Overridable hook; by default the response is used as is.
   */
  public ListPageResponse unwrapResponse(ListPageResponse response) {
    return response;
  }

  public final Action1<Throwable> errorHandler = new Action1<Throwable>() {
    @Override
    public void call(Throwable throwable) {
      // Wraps the error so its message carries the list URL, keeping the original as the cause.
      onLoadError(new RuntimeException("url: " + pageUrl, throwable));
    }
  };

  /**
   * Hook for subclasses to add fields to the screen-view event; empty by default.
   */
  protected void addReportProperties(@NonNull ReportEvent properties) {
  }
};
