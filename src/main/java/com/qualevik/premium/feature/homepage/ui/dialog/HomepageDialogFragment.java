package com.qualevik.premium.feature.homepage.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment;
import com.vstatus.premium.R;

import app.core.CardViewHolderFactory;
import app.core.ConfigStore;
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
    protected int getLayoutId() {
        return R.layout.dialog_homepage_popup;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Intent clickIntent = args.getParcelable("BUNDLE_KEY_CLICK_INTENT");
        ImageView cover = view.findViewById(R.id.cover);
        ImageLoaders.with(this).load(args.getString("BUNDLE_KEY_COVER_URL")).into(cover);
        cover.setOnClickListener(v -> {
            if (clickIntent != null) {
                startActivity(clickIntent);
            }
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
