/*
 * Loads a list of tabs from a url and shows each one as a child page in a tab pager, with a retry
 * view on failure. onActivityCreated injects dependencies, reads the arguments and calls loadUrl.
 * loadUrl calls requestTabs, which fetches the tabs, picks the default tab in resolveDefaultTab
 * and hands the result to showTabs on the main thread. Errors go to errorHandler instead. The
 * fields currentTabIndex, defaultTab, tabPaths and tabUrls carry state from one step to the next,
 * and handleCardIntent uses them to jump to a tab from an incoming intent.
 */
package com.qualevik.premium.core.mixed_list.core.platform.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.entity.Tab;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;
import com.alvatix.premium.fragment.TabHostFragment;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.base.utils.RxBus;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import app.core.AdapterFactory;
import app.core.ActionCallback;
import app.core.AppResources;
import app.core.BaseApi;
import app.core.BusRegistrar;
import app.core.CardClickListener;
import app.core.ConfigStore;
import app.core.Disposable;
import app.core.EventReporter2;
import app.core.FragmentInfo;
import app.core.ListPageCache;
import app.core.MainThreadHandler;
import app.core.PlaybackCheck;
import app.core.ServiceLocator;
import app.core.SparseObjectArray;
import app.core.Task2;
import app.core.UriUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class AbstractMultiTabFragment extends TabHostFragment implements
        ViewPager.OnPageChangeListener, CardClickListener, PlaybackCheck {
  public static final String TAG = AbstractMultiTabFragment.class.getSimpleName();

  /**
   * Url to fetch tabs.
   */
  private String url;

  /**
   * Path of the default tab.
   */
  private String defaultTabPath;

  /**
   * Read from the "url_of_default_tab" argument. It is compared with the full data string of each
   * tab's intent, not with its path.
   */
  private String defaultTabUrl;

  /**
   * Position of current list.
   */
  private String position;

  /**
   * Paths and urls of the tabs, keyed by tab index.
   */
  private final SparseObjectArray<String> tabPaths = new SparseObjectArray<>();
  private final SparseObjectArray<String> tabUrls = new SparseObjectArray<>();

  /**
   * Between resolveDefaultTab and showTabs this counts every response tab. After showTabs it is
   * the position among the shown tabs, which getCurrentTabIndex reports.
   */
  private int currentTabIndex;

  private Tab defaultTab;
  /**
   * The request in flight. loadUrl replaces it and onDestroy releases it.
   */
  private Subscription loadSubscription;
  @Inject
  public BaseApi tabDataSource;
  @Inject
  public AdapterFactory.ExposureListener tabFactory;
  @Inject
  public ConfigStore listCache;
  @Inject
  public ListPageCache listPageStore;
  @Inject
  public EventReporter2 eventReporter;

  /**
   * Set from the response's tab count, including tabs that showTabs drops. It decides whether the
   * tab bar is visible.
   */
  private boolean hasMultipleTabs = false;

  private Subscription busSubscription;
  /**
   * Hides the loading view and shows the retry view only while the fragment is added. The error
   * event is reported in every case.
   */
  public final Action1<Throwable> errorHandler = new Action1<Throwable>() {
    @Override
    public void call(Throwable throwable) {
      handleError(throwable);
    }

    public void handleError(Throwable throwable) {
      if (isAdded()) {
        setLoading(false);
        setNoNetworkVisible(true);
      }

      // An UnknownHostException while the internet is unreachable is treated as expected. Every
      // other error, or an unknown host while online, goes to throwExceptForDebugging.
      if (!(throwable instanceof UnknownHostException) || NetworkUtil.isInternetAccessible(getContext
          ())) {
        ProductionEnv.throwExceptForDebugging(throwable);
      }

      eventReporter.trackEvent(new ReportPropertyBuilder().setEventName("AppError")
          .setAction("tab_error")
          .setProperty("error", throwable.getMessage())
          .setProperty("list_url", url)
          .setProperty("stack", Log.getStackTraceString(throwable)));
    }
  };

  /**
   * Delegates to the current child page. It is false when there is no child or the child is not a
   * PlaybackCheck.
   */
  @Override
  public boolean isPlayable() {
    Fragment fragment = getCurrentFragment();
    return (fragment instanceof PlaybackCheck && ((PlaybackCheck) fragment).isPlayable());
  }

  /**
   * For EXPLORE_NAVIGATE and VIEW intents it tries three matches in order: the
   * "url_of_default_tab" extra against tab urls, the intent's data string against tab urls, then
   * the intent's path against tab paths. The first match navigates and returns true. An
   * EXPLORE_NAVIGATE intent with no match is still consumed, while a VIEW intent with no match
   * returns false.
   */
  @Override
  public boolean handleCardIntent(@Nonnull Context context, Card card, @Nonnull Intent intent) {
    if (TextUtils.equals("phoenix.intent.action.EXPLORE_NAVIGATE", intent.getAction()) ||
        TextUtils.equals(Intent.ACTION_VIEW, intent.getAction())) {
      if (navigateToDefaultTab(tabUrls, getDefaultTabUrl(intent))) {
        return true;
      }

      if (navigateToDefaultTab(tabUrls, getIntentUrl(intent))) {
        return true;
      }

      if (navigateToDefaultTab(tabPaths, getIntentPath(intent))) {
        return true;
      }

      if (TextUtils.equals("phoenix.intent.action.EXPLORE_NAVIGATE", intent.getAction())) {
        return true;
      }
    }

    return false;
  }

  /**
   * "tab/first" maps to 0 without searching. Otherwise it returns the first i whose stored value
   * equals path, or -1. For example, with {0:"/a", 1:"/b"} and path "/b" it returns 1.
   */
  private int indexOfTab(SparseObjectArray<String> tabPathArray, String path) {
    if (TextUtils.equals(path, "tab/first")) {
      return 0;
    }

    for (int i = 0; i < tabPathArray.size(); i += 1) {
      if (TextUtils.equals(tabPathArray.get(i), path)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * A null or empty target returns false without searching.
   */
  private boolean navigateToDefaultTab(SparseObjectArray<String> targetTabArray, String targetTab) {
    if (targetTabArray != null && !TextUtils.isEmpty(targetTab)) {
      int idx = indexOfTab(targetTabArray, targetTab);
      if (idx == -1) {
        return false;
      }

      navigateToTab(idx, null);
      Log.d(TAG, "navigateToTab: found default tab= " + targetTab);
      return true;
    }

    return false;
  }

  public String getUrl() {
    return url;
  }

  /**
   * Once added, it loads right away with forceRefresh true. Before that, the url is stored under
   * "url" for parseArgs to read in onActivityCreated.
   */
  public AbstractMultiTabFragment setUrl(String url) {
    if (isAdded()) {
      loadUrl(url, true);
    } else {
      Bundle args = getArguments() == null ? new Bundle() : getArguments();
      args.putString("url", url);
      setArguments(args);
    }

    return this;
  }

  /**
   * Only writes the argument. The position field changes only when parseArgs next reads the
   * arguments.
   */
  public AbstractMultiTabFragment setPosition(String position) {
    Bundle args = getArguments() == null ? new Bundle() : getArguments();
    args.putString("pos", position);
    setArguments(args);
    return this;
  }

  /**
   * Releases both the tab request and the bus subscription, so no late result reaches a destroyed
   * fragment.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (loadSubscription != null) {
      loadSubscription.unsubscribe();
      loadSubscription = null;
    }

    if (busSubscription != null) {
      if (!busSubscription.isUnsubscribed()) {
        busSubscription.unsubscribe();
      }

      busSubscription = null;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Registering here routes pager events to onPageSelected and onPageScrollStateChanged.
    this.addOnPageChangeListener(this);
    // Tapping the retry view hides it and reloads the current url with forceRefresh false, which
    // maps to NO_CACHE.
    this.getRootView().findViewById(AppResources.viewId.tab_no_network_tips_view)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            setNoNetworkVisible(false);
            loadUrl(AbstractMultiTabFragment.this.url, false);
          }
        });
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ((FragmentInjector) ServiceLocator.getService(getActivity())).inject(this);
    // Runs after injection because loadUrl needs tabDataSource and the error handler needs
    // eventReporter. Parsing comes first so that url is set before the first load.
    parseArgs(getArguments());
    loadUrl(url, true);
  }

  /**
   * Registers with BusRegistrar and refreshes the current child. It cancels any live bus
   * subscription first so only one exists, then listens for bus events filtered by 1034. Each
   * event reloads the tabs without cache, on the main thread, bound to the lifecycle.
   */
  public void registerBus() {
    BusRegistrar.register(this);
    refreshFragment(getCurrentFragment());

    if (busSubscription != null && !busSubscription.isUnsubscribed()) {
      busSubscription.unsubscribe();
    }

    busSubscription = RxBus.getInstance().filter(1034)
        .compose(this.<RxBus.Event>bindToLifecycle())
        .compose(RxBus.OBSERVE_ON_MAIN_THREAD)
        .subscribe(new Action1<RxBus.Event>() {
          @Override
          public void call(RxBus.Event event) {
            handleEvent(event);
          }

          public void handleEvent(RxBus.Event event) {
            loadUrl(url, false);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            handleError(throwable);
          }

          public void handleError(Throwable throwable) {
            // Bus errors are wrapped so their origin shows in the debugging report.
            ProductionEnv.throwExceptForDebugging(new RuntimeException("bad event", throwable));
          }
        });
  }

  /**
   * Only unregisters from BusRegistrar. busSubscription lives on until the lifecycle binding, a
   * later registerBus or onDestroy ends it.
   */
  public void unregisterBus() {
    BusRegistrar.unregister(this);
  }

  /**
   * Null or unattached pages are skipped. Otherwise every interface the page implements is called
   * in this order: screen-view report, requestLoad, run.
   */
  private void refreshFragment(Fragment fragment) {
    if (fragment == null) {
      return;
    }

    if (!fragment.isAdded()) {
      return;
    }

    if (fragment instanceof ActionCallback) {
      ((ActionCallback) fragment).onReportScreenView();
    }

    if (fragment instanceof MixedListFragment) {
      ((MixedListFragment) fragment).requestLoad();
    }

    if (fragment instanceof Task2) {
      ((Task2) fragment).run();
    }
  }

  /**
   * A null bundle leaves every field unchanged. Otherwise each field is overwritten, and missing
   * keys become null.
   */
  public void parseArgs(Bundle args) {
    if (args == null) {
      return;
    }

    url = args.getString("url");
    defaultTabPath = args.getString("path_of_default_tab", null);
    defaultTabUrl = args.getString("url_of_default_tab", null);
    position = args.getString("pos");

    Log.d(TAG, "parseArgs: url= " + url + ", default tab url= " + defaultTabUrl + ", default tab path= " + defaultTabPath + ", pos= " + position);
  }

  /**
   * Returns a new empty list on every call. showTabs supplies the pages through setCards instead.
   */
  @Override
  public List<FragmentInfo> getTabs() {
    return new ArrayList<>();
  }

  /**
   * An empty url is ignored and leaves the current url and request in place. Cancelling the
   * previous request means only the latest response reaches showTabs. forceRefresh true maps to
   * CacheControl.NORMAL and false maps to CacheControl.NO_CACHE.
   */
  protected void loadUrl(String url, boolean forceRefresh) {
    if (TextUtils.isEmpty(url)) {
      return;
    }

    this.url = url;

    if (loadSubscription != null) {
      loadSubscription.unsubscribe();
    }

    setLoading(true);
    loadSubscription = requestTabs(url, forceRefresh ? CacheControl.NORMAL : CacheControl
        .NO_CACHE);
  }

  /**
   * transformResponse and resolveDefaultTab run before observeOn, on whatever thread fetchTab
   * emits on. showTabs and errorHandler run on the main thread.
   */
  protected Subscription requestTabs(String url, CacheControl cacheControl) {
    return tabDataSource.fetchTab(url, 5, cacheControl)
        .map(AbstractMultiTabFragment.this::transformResponse)
        .doOnNext(response -> AbstractMultiTabFragment.this.resolveDefaultTab(response))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showTabs,
            errorHandler);
  }

  /**
   * Priority is path first, then url, then the tab's selected flag. The first path or url match
   * wins and stops further matching. Among selected flags the last selected tab wins, since that
   * branch never sets the found flag. When nothing matches, currentTabIndex and defaultTab keep
   * their previous values. The index counts every response tab, including ones whose action fails
   * to parse; showTabs turns it into the tab's position among the shown tabs.
   */
  private void resolveDefaultTab(TabResponse response) {
    // Worked example: tabs A (path "/x"), B (selected), C (selected) with defaultTabPath "/x" give
    // index 0, because once A matches, B and C are ignored. With no defaultTabPath the result is
    // 2, the last selected tab.
    boolean hasFoundDefaultTab = false;

    for (int i = 0, size = response.tab.size(); i < size; i++) {
      Tab tab = response.tab.get(i);
      Intent intent;

      try {
        intent = Intent.parseUri(tab.action, Intent.URI_INTENT_SCHEME);
      } catch (Throwable throwable) {
        ProductionEnv.throwExceptForDebugging(throwable);
        continue;
      }

      if (!hasFoundDefaultTab && !TextUtils.isEmpty(defaultTabPath)) {
        String path = getIntentPath(intent);

        if (TextUtils.equals(defaultTabPath, path)) {
          Log.d(TAG, "getDefaultTabFromTabResponse: found default tab= " + defaultTabPath);
          hasFoundDefaultTab = true;
          currentTabIndex = i;
          defaultTab = tab;
        }
      }

      if (!hasFoundDefaultTab && !TextUtils.isEmpty(defaultTabUrl)) {
        String url = getIntentUrl(intent);

        if (defaultTabUrl.equals(url)) {
          Log.d(TAG, "getDefaultTabFromTabResponse: found default tab= " + defaultTabUrl);
          hasFoundDefaultTab = true;
          currentTabIndex = i;
          defaultTab = tab;
        }
      }

      if (!hasFoundDefaultTab && tab.selected != null && tab.selected) {
        currentTabIndex = i;
        defaultTab = tab;
      }
    }
  }

  /**
   * Rebuilds the tab lists from scratch. Example: for tabs [A, B with an unparseable action, C]
   * with currentTabIndex 2, C is shown at position 1, so the pager selects 1. If the resolved tab
   * is itself dropped, the response index is kept.
   */
  public void showTabs(TabResponse tabResponse) {
    setLoading(false);
    tabPaths.clear();
    tabUrls.clear();

    List<FragmentInfo> list = new ArrayList<>(tabResponse.tab.size());
    int shownTabIndex = currentTabIndex;
    for (int i = 0, size = tabResponse.tab.size(); i < size; i++) {
      Tab tab = tabResponse.tab.get(i);
      Intent intent;
      try {
        intent = Intent.parseUri(tab.action, Intent.URI_INTENT_SCHEME);
      } catch (Throwable throwable) {
        ProductionEnv.throwExceptForDebugging(throwable);
        continue;
      }

      // The list position is attached to every tab's intent before the factory builds its route.
      if (!TextUtils.isEmpty(position)) {
        intent.putExtra("pos", position);
      }

      // A tab is dropped when its action fails to parse or the factory returns null. The stored
      // paths and urls are keyed by the tab's position in the shown list.
      FragmentInfo info = tabFactory.createListRoute(tab.name, intent);
      if (info != null) {
        prepareTabArgs(info);
        if (i == currentTabIndex) {
          shownTabIndex = list.size();
        }
        this.tabPaths.append(list.size(), getIntentPath(intent));
        this.tabUrls.append(list.size(), getIntentUrl(intent));
        list.add(info);
      }
    }

    // Caches the response's page for the default tab, so that page can be read from listPageStore
    // instead of fetched again.
    if (defaultTab != null && tabResponse.page != null) {
      cacheTabPage(defaultTab, tabResponse.page);
    }

    // The default tab was resolved among all response tabs; the pager counts only the shown ones.
    currentTabIndex = shownTabIndex;
    setCards(list, currentTabIndex);
    final int toTab = currentTabIndex;
    // Read before navigating so that an unchanged selection can be detected.
    final int currentTab = getSelectedTabIndex();

    navigateToTab(toTab, null);
    // No page change is reported when the tab stays the same, so trigger it here.
    if (toTab == currentTab) {
      onPageSelected(toTab);
    }

    // Passes the response, so tab bar visibility and the offscreen limit count every response tab.
    updateTabs(tabResponse);
  }

  protected void updateTabs(TabResponse tabResponse) {
    if (tabResponse.tab == null) {
      return;
    }

    int count = tabResponse.tab.size();
    hasMultipleTabs = count > 1;

    updateTabBarVisibility();
    updateOffscreenLimit(count);
  }

  private void updateTabBarVisibility() {
    tabBar.setVisibility(hasMultipleTabs ? View.VISIBLE : View.GONE);
  }

  /**
   * Up to 4 tabs keep 2 pages on each side in memory, and more keep 1. For example, 3 tabs give 2
   * and 6 tabs give 1.
   */
  private void updateOffscreenLimit(int count) {
    if (count <= 4) {
      setOffscreenPageLimit(2);
    } else {
      setOffscreenPageLimit(1);
    }
  }

  // Whether the first discovery tab has already been marked.
  private boolean discoveryTabAdded = false;

  /**
   * Every tab gets auto_load_when_create set to false. refreshFragment calls requestLoad when a
   * MixedListFragment page becomes current.
   */
  private void prepareTabArgs(FragmentInfo info) {
    Bundle args = info.getArgs();
    if (args == null) {
      args = new Bundle();
    }

    args.putBoolean("auto_load_when_create", false);

    // The flag is never reset, so only the first DiscoveryFragment seen over this fragment's
    // lifetime is marked, even across reloads. The match is by simple class name.
    if (!discoveryTabAdded && "DiscoveryFragment".equals(info.getFragmentClass().getSimpleName()
    )) {
      discoveryTabAdded = true;
      args.putBoolean("arg_is_first_discovery", true);
    }

    info.setArgs(args);
  }

  /**
   * The cache key is the tab's data uri with scheme and host stripped. An unparseable action skips
   * caching.
   */
  private void cacheTabPage(Tab tab, ListPageResponse page) {
    String url;
    try {
      Intent intent = Intent.parseUri(tab.action, Intent.URI_INTENT_SCHEME);
      url = UriUtils.stripSchemeAndHost(intent.getData());
    } catch (Throwable throwable) {
      ProductionEnv.throwExceptForDebugging(throwable);
      return;
    }

    listPageStore.putCached(url, null, page);
  }

  @Override
  public int getCurrentTabIndex() {
    return currentTabIndex;
  }

  /**
   * Showing it hides the content and plays a fade from 1.0 to 0.1 over 160 ms. Because fillAfter
   * is false, the view returns to full opacity afterwards. Hiding it restores the content and
   * makes the tab bar visible whatever hasMultipleTabs says.
   */
  private void setNoNetworkVisible(boolean visible) {
    if (visible) {
      this.getRootView().findViewById(AppResources.viewId.content).setVisibility(View.GONE);
      this.getRootView().findViewById(AppResources.viewId.tab_no_network_tips_view)
          .setVisibility(View.VISIBLE);

      Animation animation = new AlphaAnimation(1.0F, 0.1F);
      animation.setDuration(160L);
      animation.setFillAfter(false);
      this.getRootView().findViewById(AppResources.viewId.tab_no_network_tips_view)
          .startAnimation(animation);
    } else {
      this.getRootView().findViewById(AppResources.viewId.content).setVisibility(View.VISIBLE);
      this.getRootView().findViewById(AppResources.viewId.tab_no_network_tips_view)
          .setVisibility(View.GONE);
      tabBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The last deferred refresh that was posted. Each new selection cancels it, so at most one is
   * pending.
   */
  private Runnable pendingTabSelect = null;

  /**
   * The index argument is unused and the current page is refreshed. If that page does not exist
   * yet, the refresh is posted to the main thread so it runs after the pager creates the page.
   */
  @Override
  public void onPageSelected(int index) {
    if (pendingTabSelect != null) {
      MainThreadHandler.handler.removeCallbacks(pendingTabSelect);
    }
    Fragment fragment = getCurrentFragment();
    if (fragment == null) {
      MainThreadHandler.handler.post(pendingTabSelect = new Runnable() {
        @Override
        public void run() {
          refreshFragment(getCurrentFragment());
        }
      });
    } else {
      refreshFragment(fragment);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // The current page is disposed whenever scrolling settles.
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      Fragment fragment = getCurrentFragment();
      if (fragment instanceof Disposable) {
        ((Disposable) fragment).dispose();
      }
    }
  }

  /**
   * Returns the response unchanged. Because it runs before resolveDefaultTab, an override changes
   * which tabs are matched as well as which are shown.
   */
  public TabResponse transformResponse(TabResponse response) {
    return response;
  }

  /**
   * Returns silently when the root view has no loading view.
   */
  protected void setLoading(boolean visible) {
    LottieAnimationView lottieAnimationView = ((LottieAnimationView) getRootView()
        .findViewById(AppResources.viewId.page_loading_view));
    if (lottieAnimationView == null) {
      return;
    }
    if (visible) {
      lottieAnimationView.setVisibility(View.VISIBLE);
      lottieAnimationView.playAnimation();
    } else {
      lottieAnimationView.setVisibility(View.GONE);
      lottieAnimationView.cancelAnimation();
    }
  }

  /**
   * The full data string, or null when the intent has no data.
   */
  private String getIntentUrl(@NonNull Intent intent) {
    return intent.getDataString();
  }

  private String getIntentPath(@NonNull Intent intent) {
    return intent.getData() != null ? intent.getData().getPath() : null;
  }

  /**
   * A null intent or missing extras give null, which navigateToDefaultTab treats as no match.
   */
  private String getDefaultTabUrl(@Nullable Intent intent) {
    return intent != null && intent.getExtras() != null ? intent.getExtras().getString
        ("url_of_default_tab", null) : null;
  }

  public interface FragmentInjector {
    void inject(AbstractMultiTabFragment fragment);
  }
}
