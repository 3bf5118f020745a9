package com.alvatix.premium.fragment;

/**
 * A fragment that hosts tab pages. Pages that implement TabHostCallback are told when their tab
 * is selected again and when they are shown.
 */
public abstract class TabHostFragment extends BaseFragment {

    public interface TabHostCallback {
        void onTabReselected(boolean fromIdle);

        void onReportScreenView();
    }
}
