package app.core;

import com.qualevik.premium.feature.follow.rcmd.ui.CardStackViewHolder;

public final class CardStackInjector {
    /**
     * Each setter writes one view holder field directly. setCard fills syncListHelper and
     * setStateStore fills accountBinder.
     */
    public static void setCard(CardStackViewHolder obj, SyncListHelper swipeUserCollectionView) {
        obj.syncListHelper = swipeUserCollectionView;
    }

    public static void setPresenter(CardStackViewHolder obj, UserManager userManager) {
        obj.userManager = userManager;
    }

    public static void setStateStore(CardStackViewHolder obj, AccountBinder followStateCache) {
        obj.accountBinder = followStateCache;
    }

    public static void setTracker(CardStackViewHolder obj, EventReporter2 eventReporter) {
        obj.eventReporter = eventReporter;
    }
}
