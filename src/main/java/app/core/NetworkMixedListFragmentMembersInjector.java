/*
 * Static setters that write each of NetworkMixedListFragment's five dependencies straight into its
 * field without any checks. A null is stored as given, and a repeated call overwrites the earlier
 * value. Nothing here imposes an order among the five, so the caller decides when each field gets
 * filled.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;

/**
 * Fills the fragment's fields directly. The parameter types decide what must be supplied, not the
 * field names: pageLoader is a CardViewHolderFactory and networkMonitor is an AccountManager.
 * inject and injectDependency are the same setters, picked by the value's type.
 */
public final class NetworkMixedListFragmentMembersInjector {


    /**
     * Assigning the field from package app.core means listRepository and the other target fields
     * are public on the fragment.
     */
    public static void injectListRepository(NetworkMixedListFragment instance, BaseApi listRepository) {
        instance.listRepository = listRepository;
    }
    public static void injectPageLoader(NetworkMixedListFragment instance, CardViewHolderFactory pageLoader) {
        instance.pageLoader = pageLoader;
    }
    public static void injectNetworkMonitor(NetworkMixedListFragment instance, AccountManager networkMonitor) {
        instance.networkMonitor = networkMonitor;
    }
    public static void injectEventReporter(NetworkMixedListFragment instance, EventReporter2 eventReporter) {
        instance.eventReporter = eventReporter;
    }

    public static void injectSyncListManager(NetworkMixedListFragment instance, SyncListHelper syncListManager) {
        instance.syncListManager = syncListManager;
    }

    /**
     * The overload is chosen at compile time from the argument's static type, so the argument must
     * be declared as one of the five dependency types, or a subtype of one, for any inject or
     * injectDependency overload to match.
     */
    public static void inject(NetworkMixedListFragment instance, BaseApi listRepository) {
        injectListRepository(instance, listRepository);
    }

    public static void inject(NetworkMixedListFragment instance, CardViewHolderFactory pageLoader) {
        injectPageLoader(instance, pageLoader);
    }

    public static void inject(NetworkMixedListFragment instance, AccountManager networkMonitor) {
        injectNetworkMonitor(instance, networkMonitor);
    }

    public static void inject(NetworkMixedListFragment instance, EventReporter2 eventReporter) {
        injectEventReporter(instance, eventReporter);
    }

    public static void inject(NetworkMixedListFragment instance, SyncListHelper syncListManager) {
        injectSyncListManager(instance, syncListManager);
    }

    public static void injectDependency(NetworkMixedListFragment instance, BaseApi listRepository) {
        injectListRepository(instance, listRepository);
    }

    public static void injectDependency(NetworkMixedListFragment instance, CardViewHolderFactory pageLoader) {
        injectPageLoader(instance, pageLoader);
    }

    public static void injectDependency(NetworkMixedListFragment instance, AccountManager networkMonitor) {
        injectNetworkMonitor(instance, networkMonitor);
    }

    public static void injectDependency(NetworkMixedListFragment instance, EventReporter2 eventReporter) {
        injectEventReporter(instance, eventReporter);
    }

    public static void injectDependency(NetworkMixedListFragment instance, SyncListHelper syncListManager) {
        injectSyncListManager(instance, syncListManager);
    }
}
