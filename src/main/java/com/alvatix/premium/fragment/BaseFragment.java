package com.alvatix.premium.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * Base of the app's fragments: inflates getLayoutResId() as the fragment's view and calls
 * onPageVisible each time the fragment is resumed while visible to the user.
 */
public class BaseFragment extends RxFragment {

    @LayoutRes
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        return layoutResId == 0 ? null : inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onPageVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasVisible && isResumed()) {
            onPageVisible();
        }
    }

    /** The page became visible to the user. */
    public void onPageVisible() {
    }
}
