/*
 * Static setters that write dependencies straight into a CardStackViewHolder's fields. Each method
 * sets one field and makes no checks, so a null argument is stored as given. setCard fills
 * syncListHelper, and setStateStore fills accountBinder.
 */
package app.core;

import com.qualevik.premium.feature.follow.rcmd.ui.CardStackViewHolder;

public final class CardStackInjector {
    public static void setCard(CardStackViewHolder instance, SyncListHelper syncListHelper) {
        instance.syncListHelper = syncListHelper;
    }

    public static void setPresenter(CardStackViewHolder instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void setStateStore(CardStackViewHolder instance, AccountBinder followStateCache) {
        instance.accountBinder = followStateCache;
    }

    public static void setTracker(CardStackViewHolder instance, EventReporter2 eventReporter) {
        instance.eventReporter = eventReporter;
    }
}
