/*
 * Shows a configured cover image as a popup and records each showing in ConfigStore. Dependencies
 * are injected on attach. The showing is counted only when the dialog is first created. The view
 * then loads the cover from the arguments and wires the cover tap and the close button, and both
 * dismiss.
 */
package com.qualevik.premium.feature.homepage.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment;
import com.vstatus.premium.R;

import app.core.CardViewHolderFactory;
import app.core.ConfigStore;
import app.core.DateTimeUtils;
import app.core.ImageLoaders;
import app.core.ServiceLocator;

/**
 * The home screen's popup: the configured cover (BUNDLE_KEY_COVER_URL); a tap on it opens the
 * configured intent (BUNDLE_KEY_CLICK_INTENT), the close button only closes.
 */
public class HomepageDialogFragment extends BaseDialogFragment {

    public interface Injector {
        void injectHomepageDialogFragment(HomepageDialogFragment fragment);
    }

    public ConfigStore preferences;
    public CardViewHolderFactory navigator;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((Injector) ServiceLocator.getService(context)).injectHomepageDialogFragment(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation counts, so a recreated dialog is not counted twice.
        if (savedInstanceState == null) {
            countShowing();
        }
    }

    /** Counts this showing in all and for today: HomepagePopElement's limits read these. */
    private void countShowing() {
        // Null when no date has been stored yet.
        java.util.Date last = DateTimeUtils.parseDate(preferences.getString2("KEY_HOMEPAGE_POPUP_LAST_SHOWN_DATE", null));
        // The day count carries on only if the last showing was today, otherwise it restarts. For
        // example, a day count of 2 from yesterday becomes 1, while 1 from earlier today becomes
        // 2.
        int today = last != null && DateUtils.isToday(last.getTime())
                ? preferences.getInt2("KEY_HOMEPAGE_POPUP_SHOWN_TIMES_OF_DAY", 0) : 0;
        preferences.putInt2("KEY_HOMEPAGE_POPUP_SHOWN_TIMES_OF_DAY", today + 1);
        // The total is never reset.
        preferences.putInt2("KEY_HOMEPAGE_POPUP_SHOWN_TIMES", preferences.getInt2("KEY_HOMEPAGE_POPUP_SHOWN_TIMES", 0) + 1);
        // Written after the counts, so the next showing compares against this one.
        preferences.putString2("KEY_HOMEPAGE_POPUP_LAST_SHOWN_DATE", DateTimeUtils.formatDate(new java.util.Date()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_homepage_popup;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the cover URL and the click intent are both null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Intent clickIntent = args.getParcelable("BUNDLE_KEY_CLICK_INTENT");
        ImageView cover = view.findViewById(R.id.cover);
        ImageLoaders.with(this).load(args.getString("BUNDLE_KEY_COVER_URL")).into(cover);
        // With no click intent a tap only dismisses.
        cover.setOnClickListener(v -> {
            if (clickIntent != null) {
                startActivity(clickIntent);
            }
            // Dismissing allowing state loss avoids the exception a dismiss after the state is
            // saved would throw.
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
