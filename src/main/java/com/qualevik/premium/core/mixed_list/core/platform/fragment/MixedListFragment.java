/*
 * Abstract base fragment that shows a paged list of cards in a RecyclerView inside a
 * pull-to-refresh layout, with a loading animation or skeleton, a network-error view and an empty
 * view. A load request goes through uiHandler message 1 into tryLoadMore, which checks the shared
 * flags loading, loadFailed and hasMoreData and the scroll position, then calls the subclass's
 * requestData. The subclass hands results back through updateCards/applyCards or onLoadError;
 * these filter and decorate the cards, update the adapter and the load-more footer, and recompute
 * the loading, empty and error views. RxBus events delivered on the main thread rewrite the
 * adapter's cards in place, and exposure checks are driven through ExposureChecker and
 * ExposureTrigger. onAttach must run first (injection, listener), then onCreateView builds the
 * views and adapter that onActivityCreated's first load relies on.
 */
package com.qualevik.premium.core.mixed_list.core.platform.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tordevio.base.VerticalCustomSpeedRecycleView;
import com.qualevik.premium.core.mixed_list.core.data.log.exposure.ExposureLinearLayoutManager;
import com.qualevik.premium.core.mixed_list.core.data.log.exposure.ExposureTrigger;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.platform.widget.RefreshHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alvatix.premium.fragment.BaseFragment;
import com.alvatix.premium.fragment.TabHostFragment;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.CollectionUtils;
import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.base.utils.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import app.core.SkeletonFactory;
import app.core.SkeletonScreen;
import app.core.ViewVisibility;
import app.core.CardDataCallback;
import app.core.ExposureReporter;
import app.core.ActionCallback;
import app.core.ExposureChecker;
import app.core.CardFilterFactory;
import app.core.ExposureListener;
import app.core.ExposureLayoutBinder;
import app.core.ViewVisibilityUtils;
import app.core.CardAdapter;
import app.core.AdapterFactory;
import app.core.VideoCardDivider;
import app.core.FlagSource;
import app.core.CardClickListener;
import app.core.CardFilter;
import app.core.CardUtils;
import app.core.CardViewHolderFactory2;
import app.core.DimensionUtil;
import app.core.RefreshController;
import app.core.ScrollListener;
import app.core.MainThreadHandler;
import app.core.AppResources;
import app.core.LoadReporter;
import app.core.ServiceLocator;
import app.core.ToastHelper;

import rx.Subscription;

public abstract class MixedListFragment extends BaseFragment implements TabHostFragment.TabHostCallback, ExposureReporter, ActionCallback, ExposureListener, FlagSource, app.core.CardClickListener, ScrollListener {
    private static final String TAG = MixedListFragment.class.getSimpleName();

    /**
     * One shared footer instance with cardId 2. isLoadMoreFooter matches it only by reference,
     * while updateLoadMoreFooter treats any last card whose cardId equals this one's as the
     * footer.
     */
    private static final Card footerCard = new Card.Builder().cardId(2).build();

    /** Whether card is the load-more footer that stands at the end of the cards while a page loads. */
    protected static boolean isLoadMoreFooter(Card card) {
        return card == footerCard;
    }
    /**
     * Set while a skeleton built in showLoading is on screen; it also makes shouldPreload return
     * true so that loading proceeds under the skeleton.
     */
    private boolean skeletonShown = false;
    /**
     * Cache choice saved by the last manual refreshList. onScroll passes it to loadData once and
     * then resets it to true, so a no-cache choice applies to a single refresh only.
     */
    private boolean useCacheOnRefresh = true;
    public CardAdapter adapter;
    protected ExposureChecker exposureChecker;
    public ExposureTrigger exposureTrigger;
    protected boolean loadMoreEnabled;
    protected boolean dividerEnabled;
    protected CardClickListener actionListener;
    @Inject
    public CardDataCallback cardInteractor;
    /**
     * Extra item margin used only in the non-linear branch of shouldPreload.
     */
    protected int preloadCount = 0;
    protected boolean pendingReload = false;
    /**
     * Inserts and full changes re-check the empty view and may start the next page, for example
     * once a page lands and the list is still short. Removals only re-check the empty view.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged()  {
            updateEmptyView();
            tryLoadMore();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
            tryLoadMore();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    private View rootView;
    private VerticalCustomSpeedRecycleView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private LottieAnimationView pageLoadingView;
    private SmartRefreshLayout refreshLayout;
    private boolean useTinyErrorView = false;
    /**
     * Set by requestRefresh and read by uiHandler and onResume; it marks a refresh that waits for
     * the next load message.
     */
    private boolean refreshing;
    /**
     * Stays true after onLoadError and blocks tryLoadMore until applyCards or resetLoadError
     * clears it.
     */
    private boolean loadFailed;
    /**
     * True while a page request is in flight; tryLoadMore then reports success without sending
     * another request.
     */
    private boolean loading;
    private boolean hasMoreData = true;
    private CardFilterFactory.CardFilter cardFilter;
    /**
     * Previous snapshot of the adapter's cards, kept by applyCachedCards between bus events.
     */
    private List<Card> lastCards;
    private SkeletonScreen skeletonScreen;
    private Subscription busSubscription;
    /**
     * Makes the first handled load message always take the tryLoadMore path, even when a refresh
     * was requested.
     */
    private boolean hasLoadedOnce = false;
    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            if (msg.what == 1) {
                if (getRefreshing() && hasLoadedOnce) {
                    setRefreshing(false);
                    refresh(true);
                } else {
                    tryLoadMore();
                }
                hasLoadedOnce = true;
            }
            updateLoadingState();
        }
    };

    public CardAdapter getAdapter() {
        return adapter;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * For a manual refresh of an empty list it loads directly without the header animation; with
     * cards present, autoRefresh opens the header, and the refresh listener set in onCreateView is
     * this fragment, whose onScroll then calls loadData with the saved cache flag. A non-manual
     * call only closes the refresh header.
     */
    protected void refreshList(boolean isManual, boolean useCache) {
        if (refreshLayout == null) {
            return;
        }
        if (isManual) {
            if (adapter.getCards() == null || adapter.getCards().isEmpty()) {
                loadData(useCache);
            } else {
                refreshLayout.autoRefresh(0);
            }
            useCacheOnRefresh = useCache;
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Always refreshes without cache. fromIdle decides whether this is a real refresh (true) or
     * only closes the header (false).
     */
    public void refresh(boolean fromIdle) {
        refreshList(fromIdle, false);
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * Only marks the refresh; it runs when the next load message is handled, for example from
     * onResume through requestLoad.
     */
    public void requestRefresh() {
        setRefreshing(true);
    }

    public boolean isRefreshingOrLoadingMore() {
        if (refreshLayout == null) {
            return false;
        }
        return refreshLayout.isRefreshing() || refreshLayout.isLoading();
    }

    @Override
    public void onScroll(RefreshController header) {
        loadData(useCacheOnRefresh);
        useCacheOnRefresh = true;
    }

    /**
     * Needs an added fragment and a created refreshLayout. Without a network it closes the header
     * and shows a toast and leaves the load flags as they are; with a network it forwards the flag
     * as resetLoadError's second argument.
     */
    public void loadData(boolean fromIdle) {
        if (!isAdded()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            refreshLayout.finishRefresh();
            ToastHelper.showShortToast(getContext(), AppResources.StringIds.network_check_tips);
        } else {
            resetLoadError(false, fromIdle);
        }
    }

    /**
     * In this class it only clears loadFailed, so that the next tryLoadMore may send a request
     * again; it starts no request itself.
     */
    public void resetLoadError(boolean bool, boolean fromIdle) {
        loadFailed = false;
    }

    /**
     * Hides both tip views and marks a load as in flight, so tryLoadMore sends no request until
     * applyCards or onLoadError clears loading.
     */
    protected void showContentView() {
        rootView.findViewById(AppResources.ViewId.list_no_network_tips_view).setVisibility(View.GONE);
        rootView.findViewById(AppResources.ViewId.no_data_tips_view).setVisibility(View.GONE);
        rootView.findViewById(AppResources.ViewId.content).setVisibility(View.VISIBLE);
        loading = true;
    }

    /**
     * Entry point for subclasses delivering a page: append becomes applyCards' fromRefresh, while
     * total and useCache are not used here.
     */
    protected void updateCards(List<Card> result, boolean hasMore, boolean append, int statusCode, long total, boolean useCache) {
        applyCards(result, hasMore, append, statusCode, total);
    }

    /**
     * The result is copied before filtering so the caller's list is never changed. It goes through
     * cardFilter, then filterCards, and any footer is removed before the cards are placed. With
     * fromRefresh true they go through appendCards (adapter.updateCards); otherwise statusCode 0
     * inserts them at position 0 through setCards, and any other code appends them through
     * adapter.appendCards. A null result leaves the adapter and hasMoreData untouched, yet the
     * flags are still cleared and onCardsLoaded gets null.
     */
    protected void applyCards(List<Card> result, boolean hasMore, boolean fromRefresh, int statusCode, long total) {
        onBeforeLoad();
        List<Card> finalCards = null;
        if (result != null) {
            finalCards = new ArrayList<>(result);
            if (cardFilter != null) {
                finalCards = cardFilter.filter(finalCards);
            }
            finalCards = filterCards(finalCards);
            updateLoadMoreFooter(false, hasMore);
            if (fromRefresh) {
                appendCards(finalCards, hasMore);
            } else if (statusCode == 0) {
                setCards(finalCards, hasMore);
            } else {
                adapter.appendCards(finalCards, hasMore);
            }
            setHasMoreData(hasMore);
        }
        loadFailed = false;
        loading = false;
        if (isAdded()) {
            updateLoadingState();
        }
        onCardsLoaded(finalCards != null ? Collections.unmodifiableList(finalCards) : null, statusCode);
    }

    /**
     * With at least one card, showErrorState(false, …) hides both tip views and shows the content;
     * with none, the no-data view replaces the content.
     */
    private void updateEmptyView() {
        if (!shouldShowEmptyView()) {
            return;
        }
        showErrorState(adapter.getCardCount() <= 0, AppResources.ViewId.no_data_tips_view);
    }

    /**
     * Hook for subclasses: by default the new cards go in at adapter position 0.
     */
    protected void setCards(List<Card> finalCards, boolean hasMore) {
        adapter.insertCards(0, finalCards, hasMore);
    }

    /**
     * Hook for subclasses: by default it hands the cards to adapter.updateCards.
     */
    protected void appendCards(List<Card> cards, boolean hasMore) {
        adapter.updateCards(cards, hasMore);
    }

    /**
     * Foreground test: visible, user-visible hint set and lifecycle RESUMED. It gates exposure
     * checks and the bus-driven refresh.
     */
    @Override
    public boolean checkFlag() {
        return isVisible() && getUserVisibleHint() && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
    }

    @Override
    public void onReportScreenView() {
        scheduleExposureCheck();
        if (ProductionEnv.isLoggable()) {
            Log.d("exposure", "onReportScreenView. " + getClass().getSimpleName() + ": @{" + Integer.toHexString(hashCode()) + "}");
        }
    }

    /**
     * Runs 250 ms later on the calling thread's looper; no reference is kept, so the posted check
     * cannot be cancelled and relies on its own guards.
     */
    private void scheduleExposureCheck() {
        new Handler().postDelayed(() -> checkVisiblePercentage(), 250);
    }

    private void checkVisiblePercentage() {
        if (exposureChecker == null) {
            return;
        }
        if (!checkFlag()) {
            return;
        }
        exposureChecker.pause();
        if (ProductionEnv.isLoggable()) {
            Log.d("exposure", "delayCheckVisiblePercentage. " + getClass().getSimpleName() + ": @{" + Integer.toHexString(hashCode()) + "}, isForeground: " + checkFlag());
        }
    }

    /**
     * May run before onCreateView has created exposureChecker, hence the null check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (ProductionEnv.isLoggable()) {
            Log.d("exposure", "setUserVisibleHint. " + getClass().getSimpleName() + ": @{" + Integer.toHexString(hashCode()) + "}, isVisibleToUser: " + isVisibleToUser);
        }
        if (exposureChecker != null) {
            exposureChecker.pause();
        }
    }

    /**
     * The flags are set before the null checks, so a failure that arrives before the view exists
     * still blocks further paging. With no cards the full-page network error is shown; otherwise
     * the footer is appended, for example [A, B] becomes [A, B, footer], so the failure appears at
     * the end of the list.
     */
    protected void onLoadError(Throwable e) {
        onBeforeLoad();
        loadFailed = true;
        loading = false;
        if (adapter == null || recyclerView == null) {
            return;
        }
        adapter.setLoading(false, recyclerView.isComputingLayout());
        Log.e(TAG, "onLoadError: " + e);
        if (isAdded()) {
            updateLoadingState();
            if (adapter.getCardCount() <= 0) {
                showErrorState(true, AppResources.ViewId.list_no_network_tips_view);
            } else {
                updateLoadMoreFooter(true, hasMoreData);
            }
        }
    }

    /**
     * Hook after each applyCards; cards is an unmodifiable view, or null when the delivered result
     * was null.
     */
    protected void onCardsLoaded(@Nullable List<Card> cards, int statusCode) {
    }

    /**
     * The host must implement CardClickListener, or attaching throws. Injection through
     * ServiceLocator fills cardInteractor, which filterCards and reportCardId use; the bus
     * subscription ends through bindToLifecycle.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof CardClickListener)) {
            throw new IllegalArgumentException(context.getClass().getSimpleName() + " should implement IMixedListActionListener");
        }
        actionListener = (CardClickListener) context;
        cardFilter = createCardFilter(context);
        ((FragmentInjector) ServiceLocator.getService(context)).inject(this);
        subscribeRxBus();
    }

    /**
     * Assumes onCreateView has already created exposureChecker.
     */
    @Override
    public void onPause() {
        super.onPause();
        exposureChecker.pause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        actionListener = null;
    }

    /**
     * Pending load messages are dropped before the lifecycle moves on, so none runs against a
     * destroyed fragment; handleMessage also checks for DESTROYED.
     */
    @Override
    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (busSubscription != null) {
            busSubscription.unsubscribe();
            busSubscription = null;
        }
    }

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * Also switches pull-to-refresh on or off, so refreshLayout must exist (after onCreateView).
     * onTabReselected reads the flag to decide whether to refresh in place when the list is
     * already at the top.
     */
    protected void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        refreshLayout.setEnableRefresh(enabled);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean getRefreshing() {
        return refreshing;
    }

    @Override
    public int getLayoutResId() {
        return AppResources.LayoutIds.fragment_mixed_list;
    }

    /**
     * SmartRefreshLayout's own load-more is off because paging is driven by tryLoadMore. The
     * adapter field outlives the view: a new adapter is marked as loading, while a reused adapter
     * with no cards is reset with null cards and hasMoreData true so paging starts over. The stubs
     * are inflated before the retry button lookup so that a retry_btn inside the error layout can
     * be found; without one, the whole error view takes the click.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = rootView.findViewById(AppResources.ViewId.swipe_refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            refreshLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        pageLoadingView = rootView.findViewById(AppResources.ViewId.page_loading_view);
        recyclerView = rootView.findViewById(android.R.id.list);
        recyclerView.setFragment(this);
        RefreshHeaderView headerView = (RefreshHeaderView) inflater.inflate(AppResources.LayoutIds.view_refresh_header, refreshLayout, false);
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setHeaderHeight(60.0f);
        refreshLayout.setOnRefreshListener(this);

        View topShadowView = rootView.findViewById(AppResources.ViewId.top_shadow);
        if (topShadowView != null && isTopShadowEnabled()) {
            topShadowView.setVisibility(View.VISIBLE);
        }
        // The layout manager from createLayoutManager is passed through ExposureLayoutBinder, and
        // the one it returns is what shouldPreload and addDividerDecoration inspect.
        layoutManager = new ExposureLayoutBinder(this, createLayoutManager(getActivity())).getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        addDividerDecoration();
        if (adapter == null) {
            adapter = createAdapter();
            adapter.setFooterEnabled(true);
            adapter.setViewHolderFactory(createDataFactory(getActivity()));
            adapter.setLoading(true, recyclerView.isComputingLayout());
        } else {
            List<Card> cards = adapter.getCards();
            if (cards == null || cards.isEmpty()) {
                adapter.updateCards(null, true);
                setHasMoreData(true);
            }
        }
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(adapterObserver);
        exposureChecker = new ExposureChecker(recyclerView, this, this);
        exposureTrigger = new ExposureTrigger(exposureChecker);
        setupScrollListener();
        inflateEmptyViews(rootView);
        View retryButton = rootView.findViewById(AppResources.ViewId.retry_btn);
        if (retryButton == null) {
            retryButton = rootView.findViewById(AppResources.ViewId.list_no_network_tips_view);
        }
        retryButton.setOnClickListener(v -> onRetryClick(v));
        return rootView;
    }

    /**
     * Hides the network error and shows the loader; with this class's resetLoadError only
     * loadFailed is cleared, so the next tryLoadMore from a scroll, an adapter change or a load
     * message can send the request.
     */
    private void onRetryClick(View v) {
        showErrorState(false, AppResources.ViewId.list_no_network_tips_view);
        showLoading(true);
        resetLoadError(false, true);
    }

    /**
     * The adapter is kept for the next onCreateView, but its observer, refresh listener and scroll
     * listeners are detached from the dying views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.unregisterAdapterDataObserver(adapterObserver);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener((ScrollListener) null);
        }
        adapter.release();
        recyclerView.clearOnScrollListeners();
    }

    private int getSkeletonLayoutRes() {
        return AppResources.LayoutIds.skeleton_big_cover_video;
    }

    /**
     * Uses the Lottie view when skeletons are disabled and a skeleton bound to the adapter
     * otherwise; skeletonShown keeps hide from running on a skeleton that was never shown.
     */
    protected void showLoading(boolean isShown) {
        if (pageLoadingView != null && !isSkeletonEnabled()) {
            if (isShown) {
                pageLoadingView.setVisibility(View.VISIBLE);
                pageLoadingView.playAnimation();
            } else {
                pageLoadingView.setVisibility(View.GONE);
                pageLoadingView.cancelAnimation();
            }
        }
        if (isSkeletonEnabled()) {
            if (isShown) {
                skeletonScreen = SkeletonFactory.bind(recyclerView)
                        .adapter(adapter)
                        .layout(getSkeletonLayoutRes())
                        .color(AppResources.ColorIds.background_primary_color)
                        .show();
                skeletonShown = true;
            } else if (skeletonShown) {
                skeletonScreen.hide();
                skeletonShown = false;
            }
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so it is excluded explicitly; only plain
     * linear lists get the divider.
     */
    protected void addDividerDecoration() {
        if (getDividerEnabled()) {
            if (layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager)) {
                recyclerView.addItemDecoration(new VideoCardDivider(getContext()));
            }
        }
    }

    protected boolean getDividerEnabled() {
        return dividerEnabled;
    }

    @Nullable
    protected SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @NonNull
    protected CardAdapter createAdapter() {
        return new CardAdapter(this);
    }

    /**
     * Each stub is inflated at once with its configured layout and left hidden. A layout resource
     * of 0, or a view that is no longer a ViewStub, leaves that view as it is.
     */
    private void inflateEmptyViews(View rootView) {
        View errorView = rootView.findViewById(AppResources.ViewId.list_no_network_tips_view);
        @LayoutRes int errorLayoutRes = getErrorLayoutRes();
        if (errorLayoutRes != 0 && errorView instanceof ViewStub) {
            ViewStub errorViewStub = (ViewStub) errorView;
            errorViewStub.setLayoutResource(errorLayoutRes);
            errorViewStub.inflate().setVisibility(View.GONE);
        }

        View emptyView = rootView.findViewById(AppResources.ViewId.no_data_tips_view);
        @LayoutRes int emptyLayoutRes = getNoDataLayoutRes();
        if (emptyLayoutRes != 0 && emptyView instanceof ViewStub) {
            ViewStub emptyViewStub = (ViewStub) emptyView;
            emptyViewStub.setLayoutResource(emptyLayoutRes);
            emptyViewStub.inflate().setVisibility(View.GONE);
        }
    }

    @LayoutRes
    public int getErrorLayoutRes() {
        return useTinyErrorView
                ? AppResources.LayoutIds.tiny_error_tips_view
                : AppResources.LayoutIds.common_error_tips_view;
    }

    @LayoutRes
    public int getNoDataLayoutRes() {
        return AppResources.LayoutIds.no_data_tips_view;
    }

    /**
     * When arguments exist, their use_tiny_error_view value (false if absent) replaces
     * shouldUseTinyErrorView's answer; getErrorLayoutRes reads the result in onCreateView.
     */
    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        useTinyErrorView = shouldUseTinyErrorView();
        if (args != null) {
            useTinyErrorView = args.getBoolean("use_tiny_error_view");
        }
    }

    /**
     * Loads at once when there are no arguments or auto_load_when_create is absent or true.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null || getArguments().getBoolean("auto_load_when_create", true)) {
            requestLoad();
        } else {
            // Its load starts later (a tab's once the tab is selected); till then it shows that it loads.
            showLoading(true);
        }
    }

    /**
     * Every scroll step asks tryLoadMore whether to fetch the next page. Trigger codes in this
     * class: 1 on resume, 2 when a view is exposed, 3 when scrolling stops.
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                tryLoadMore();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    exposureTrigger.trigger(3);
                }
            }
        });
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context ctx) {
        return new ExposureLinearLayoutManager(ctx);
    }

    @Override
    public void onViewExposed(RecyclerView.ViewHolder holder) {
        exposureTrigger.trigger(2);
    }

    /**
     * A refresh marked by requestRefresh while the fragment was not resumed starts here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getRefreshing()) {
            requestLoad();
        }
        exposureTrigger.trigger(1);
    }

    /**
     * On the main thread the message is handled synchronously. From other threads any queued
     * message 1 is removed first, so repeated requests collapse into one.
     */
    protected void requestLoad() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            uiHandler.handleMessage(uiHandler.obtainMessage(1));
        } else {
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessage(1);
        }
    }

    protected CardFilterFactory.CardFilter createCardFilter(Context context) {
        return new CardFilter(context);
    }

    protected AdapterFactory.AdapterBuilder createDataFactory(final Context context) {
        return new CardViewHolderFactory2(context, this);
    }

    /**
     * The page loader shows only while loading with no cards. Once loading ends, refresh(false)
     * closes the pull-to-refresh header.
     */
    private void updateLoadingState() {
        showLoading(loading && adapter.getCardCount() <= 0);
        if (!loading) {
            refresh(false);
        }
    }

    protected abstract void requestData();

    /**
     * The order of the checks matters: a failed load blocks paging, and an in-flight load counts
     * as success. loading is set before requestData, so calls that happen during the request
     * (scroll or adapter observer) return early instead of sending duplicates.
     */
    protected boolean tryLoadMore() {
        if (loadFailed) {
            return false;
        }
        if (loading) {
            return true;
        }
        if (isNoMoreData()) {
            return false;
        }
        if (!shouldPreload()) {
            return false;
        }

        if (adapter != null) {
            adapter.setLoading(true, recyclerView.isComputingLayout());
        }
        loading = true;
        requestData();
        return true;
    }

    public boolean isNoMoreData() {
        return !hasMoreData;
    }

    public void setHasMoreData(Boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * An empty list or an active skeleton always asks for data. In a plain linear list with 20
     * cards, shouldCheckLastVisible loads once position 17 or later is visible; otherwise only
     * cards 18 and 19 are tested with ViewVisibility. With fewer than 2 cards the result is false.
     * Other layouts load when total ≤ first visible + child count + preloadCount, for example 30 ≤
     * 20 + 8 + 2.
     */
    protected boolean shouldPreload() {
        if (layoutManager == null) {
            return false;
        }
        int total = layoutManager.getItemCount();
        if (total <= 0) {
            return true;
        }
        if (skeletonShown) {
            return true;
        }
        if (layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager)) {
            int firstVisibleItem = (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
            int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (firstVisibleItem == RecyclerView.NO_POSITION || lastVisibleItem == RecyclerView.NO_POSITION) {
                ProductionEnv.debugLog(TAG, String.format(Locale.US,
                        "LinearLayout: total=%s, firstVisible=%d, lastVisible=%d", total, firstVisibleItem, lastVisibleItem));
                return true;
            }

            int lastItemIndex = getAdapter().getCardCount() - 1;
            if (shouldCheckLastVisible()) {
                return lastVisibleItem >= (lastItemIndex - 2);
            }
            int firstToPreloadIndex = getAdapter().getCardCount() - 2;
            if (firstToPreloadIndex < 0) {
                return false;
            }
            for (int i = firstToPreloadIndex; i <= lastItemIndex; ++i) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder == null) {
                    continue;
                }
                boolean visible = ViewVisibility.isVisible(viewHolder.itemView, DimensionUtil.getScreenHeight(viewHolder.itemView.getContext()), 0.85f, 0.33f);
                if (visible) {
                    return true;
                }
            }
        } else {
            int firstCompletelyVisibleItemIndex = ViewVisibilityUtils.findFirstVisibleItem(layoutManager);
            int visibleCount = layoutManager.getChildCount();
            boolean result = total <= firstCompletelyVisibleItemIndex + visibleCount + preloadCount;
            ProductionEnv.debugLog(TAG, String.format(Locale.US,
                    "Non-LinearLayout: total=%d, firstCompletelyVisible=%d, visibleCount=%d, preloadCount=%d",
                    total, firstCompletelyVisibleItemIndex, visibleCount, preloadCount));
            return result;
        }

        return false;
    }

    protected boolean shouldCheckLastVisible() {
        return false;
    }

    /**
     * Both tip views are hidden first, so at most one of them is ever shown. The title is set only
     * when the layout has a title view and getErrorTitle is non-null.
     */
    protected void showErrorState(boolean showError, int errorViewId) {
        rootView.findViewById(AppResources.ViewId.list_no_network_tips_view).setVisibility(View.GONE);
        rootView.findViewById(AppResources.ViewId.no_data_tips_view).setVisibility(View.GONE);
        if (showError) {
            rootView.findViewById(AppResources.ViewId.content).setVisibility(View.GONE);
            rootView.findViewById(errorViewId).setVisibility(View.VISIBLE);

            TextView tvTitle = rootView.findViewById(AppResources.ViewId.title);
            String titleStr = getErrorTitle();
            if (tvTitle != null && titleStr != null) {
                tvTitle.setText(titleStr);
            }
        } else {
            rootView.findViewById(AppResources.ViewId.content).setVisibility(View.VISIBLE);
        }
        if (errorViewId == AppResources.ViewId.list_no_network_tips_view && showError) {
            // With fillAfter false, the network error fades from full to 0.1 opacity over 160 ms
            // and then returns to full opacity.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
            alphaAnimation.setDuration(160);
            alphaAnimation.setFillAfter(false);
            rootView.findViewById(AppResources.ViewId.list_no_network_tips_view).startAnimation(alphaAnimation);
        }
    }

    /**
     * Ignored while the header is refreshing or loading. At the top with loadMoreEnabled it
     * refreshes in place; in every other case it scrolls to the top first.
     */
    @Override
    public void onTabReselected(boolean fromIdle) {
        if (isRefreshingOrLoadingMore()) {
            return;
        }

        if (recyclerView != null) {
            if (!recyclerView.canScrollVertically(-1) && loadMoreEnabled) {
                refreshList(true, fromIdle);
            } else {
                scrollToTopThenRefresh(fromIdle);
            }
        }
    }

    /**
     * The refresh runs 200 ms after the smooth scroll starts, through the shared main handler.
     */
    private void scrollToTopThenRefresh(boolean fromIdle) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
        MainThreadHandler.mainHandler.postDelayed(() -> refreshAfterScroll(fromIdle), 200);
    }

    /**
     * Skipped if the list was detached during the delay. The instant scroll puts the list at
     * position 0 even if the smooth scroll has not finished.
     */
    private void refreshAfterScroll(boolean fromIdle) {
        if (!ViewCompat.isAttachedToWindow(recyclerView)) {
            return;
        }
        recyclerView.scrollToPosition(0);
        refreshList(true, fromIdle);
    }

    protected boolean isCardProcessingEnabled() {
        return true;
    }

    /**
     * Edits the adapter's own list and hands it back through updateCards. For example, add turns
     * [A, B] into [A, B, footer], and remove drops only a footer in the last position; nothing
     * happens when the state already matches.
     */
    private void updateLoadMoreFooter(boolean add, boolean hasMoreData) {
        List<Card> cards = adapter.getCards();
        if (cards == null) {
            return;
        }
        int lastIndex = cards.size() - 1;
        boolean isFooterExists = lastIndex >= 0 && cards.get(lastIndex).cardId.equals(footerCard.cardId);
        if (add) {
            if (!isFooterExists) {
                cards.add(cards.size(), footerCard);
                adapter.updateCards(cards, hasMoreData);
            }
        } else {
            if (isFooterExists) {
                cards.remove(lastIndex);
                adapter.updateCards(cards, hasMoreData);
            }
        }
    }

    protected boolean shouldShowEmptyView() {
        return true;
    }

    protected int getPreloadThreshold() {
        return 5;
    }

    protected void onBeforeLoad() {
    }

    /**
     * Re-runs card decoration on the adapter's cards, using the previous snapshot when updateCache
     * is true.
     */
    protected void onCardsChanged(boolean updateCache) {
        applyCachedCards(updateCache);
    }

    /**
     * Events are observed on the main thread and end with the lifecycle. 1013 and 1014 re-decorate
     * the cards, 1009 reports a card id, 1045 refreshes when in foreground, and 1052 removes a
     * card by annotation.
     */
    private void subscribeRxBus() {
        RxBus.getInstance().filter(1013, 1014, 1009, 1052, 1045)
                .compose(RxBus.OBSERVE_ON_MAIN_THREAD).compose(bindToLifecycle())
                .subscribe(event -> handleBusEvent(event),
                        e -> logBusError(e));
    }

    private void handleBusEvent(RxBus.Event event) {
        switch (event.what) {
            case 1009:
                reportCardId(event.arg1);
                break;
            case 1013:
                onCardsChanged(false);
                break;
            case 1014:
                onCardsChanged(true);
                break;
            case 1045:
                if (checkFlag()) {
                    refresh(true);
                }
                break;
            case 1052:
                removeCardById((String) event.obj1);
                break;
        }
    }

    private static void logBusError(Throwable e) {
        ProductionEnv.throwExceptForDebugging(new IllegalStateException(e));
    }

    /**
     * When card processing is enabled, passes the id as a decimal string to
     * cardInteractor.onLoadError.
     */
    private void reportCardId(int cardId) {
        if (!isCardProcessingEnabled()) {
            return;
        }

        cardInteractor.onLoadError(Integer.toString(cardId));
    }

    /**
     * Each card, nested ones included, goes through decorateCard; a null result drops it. A card
     * is rebuilt with the filtered children only when their count changed, for example 3 children
     * with one dropped. When processing is disabled the same list comes back unfiltered.
     */
    private List<Card> filterCards(List<Card> cards) {
        if (!isCardProcessingEnabled()) {
            return cards;
        }
        List<Card> filteredCards = new ArrayList<>(cards.size());
        for (Card card : cards) {
            card = cardInteractor.decorateCard(card);
            if (card == null) {
                continue;
            }
            if (card.subcards != null && !card.subcards.isEmpty()) {
                List<Card> children = filterCards(card.subcards);
                if (children.size() != card.subcards.size()) {
                    card = card.newBuilder().subcards(children).build();
                }
            }
            filteredCards.add(card);
        }
        return filteredCards;
    }

    /**
     * The first call stores the current cards as lastCards. After that, updateCache true
     * re-decorates the snapshot from the previous call and false the current cards, and the
     * current cards become the new snapshot. A null or empty adapter list changes nothing.
     */
    private void applyCachedCards(boolean updateCache) {
        final List<Card> cards = adapter.getCards();
        if (cards != null && !cards.isEmpty()) {
            if (lastCards == null) {
                lastCards = cards;
            }
            final List<Card> cardsToUpdate = updateCache ? lastCards : cards;
            lastCards = cards;
            adapter.updateCards(filterCards(cardsToUpdate), hasMoreData);
        }
    }

    /**
     * Only the first match is removed: top-level cards are searched first, then each card's nested
     * children.
     */
    private void removeCardById(String id) {
        List<Card> cards = adapter.getCards();
        if (CollectionUtils.isEmpty(cards)) {
            return;
        }
        List<Card> editableCards = new LinkedList<>(cards);

        for (Card card : editableCards) {
            if (hasCardAnnotation(card, id)) {
                // Removing during the for-each is fine only because the method returns right away
                // and the iterator is never advanced again.
                editableCards.remove(card);
                adapter.updateCards(editableCards, hasMoreData);
                return;
            }
        }

        for (int i = 0; i < editableCards.size(); i++) {
            Card card = editableCards.get(i);
            card = removeCardInChildren(card, id);
            // Use null as not found.
            if (card == null) {
                continue;
            }
            // The rebuilt parent takes the old one's index, so the order of the list stays the
            // same.
            editableCards.remove(i);
            editableCards.add(i, card);
            adapter.updateCards(editableCards, hasMoreData);
            return;
        }
    }

    /**
     * Depth-first search that returns a copy of card without the first matching descendant, or
     * null when nothing matches. For example X[A, B] with B matching gives X[A]; a match deeper
     * inside A replaces A with its rebuilt copy.
     */
    private Card removeCardInChildren(Card card, String id) {
        List<Card> children = card.subcards;
        if (CollectionUtils.isEmpty(children)) {
            return null;
        }

        boolean needRemove = false;
        Card rebuiltChild = null;
        int i = 0;
        for (; i < children.size(); i++) {
            Card child = children.get(i);
            rebuiltChild = hasCardAnnotation(child, id) ? null : removeCardInChildren(child, id);
            needRemove = hasCardAnnotation(child, id) || rebuiltChild != null;
            if (needRemove) {
                break;
            }
        }

        if (needRemove) {
            List<Card> editableChildren = new LinkedList<>(children);
            editableChildren.remove(i);
            if (rebuiltChild != null) {
                editableChildren.add(i, rebuiltChild);
            }
            return card.newBuilder().subcards(editableChildren).build();
        }

        return null;
    }

    /**
     * Only known cards match, and only the stringValue of their first annotation is compared.
     */
    private boolean hasCardAnnotation(Card card, String id) {
        return CardUtils.isKnownCard(card) && card.annotations != null && !card.annotations.isEmpty()
                && TextUtils.equals(id, card.annotations.get(0).stringValue);
    }

    /**
     * The reload action is handled here: its USE_CACHE extra (false if absent) becomes
     * onLoadFinished's first argument, with status 1. Any other intent goes to the host, and after
     * onDetach it returns false.
     */
    @Override
    public boolean handleCardIntent(Context context, Card card, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "phoenix.mixed_list.intent.action.RELOAD_LIST")) {
            boolean useCache = intent.getBooleanExtra("phoenix.mixed_list.intent.extra.USE_CACHE", false);
            onLoadFinished(useCache, 1, true);
            return true;
        } else {
            if (actionListener == null) {
                return false;
            }
            return actionListener.handleCardIntent(context, card, intent);
        }
    }

    protected boolean shouldUseTinyErrorView() {
        return false;
    }

    @Nullable
    protected String getErrorTitle() {
        return null;
    }

    protected boolean isSkeletonEnabled() {
        return false;
    }

    protected boolean isTopShadowEnabled() {
        return true;
    }

    /**
     * Hook for subclasses; empty in this class.
     */
    protected void onLoadFinished(boolean hasMore, int statusCode, boolean fromIdle) {
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * loadType 0 reports a refresh and any other value a load-more; the last argument is true when
     * msg is non-empty.
     */
    protected void reportEvent(int loadType, String state, String msg) {
        if (loadType == 0) {
            LoadReporter.reportRefresh(state, getClass().getCanonicalName(), !TextUtils.isEmpty(msg));
        } else {
            LoadReporter.reportLoadMore(state, getClass().getCanonicalName(), !TextUtils.isEmpty(msg));
        }
    }

    /**
     * The service that ServiceLocator returns for the context must implement this, or the cast in
     * onAttach throws.
     */
    public interface FragmentInjector {
        void inject(MixedListFragment fragment);
    }

}
