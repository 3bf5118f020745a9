/*
 * A dialog that Back and outside taps cannot close; its agree button is the only way out.
 * ConfigStore is injected on attach and receives the agreed version before the dialog dismisses.
 */
package com.qualevik.premium.feature.homepage.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment;
import com.vstatus.premium.R;

import app.core.CardViewHolderFactory;
import app.core.ConfigStore;
import app.core.ServiceLocator;

/**
 * Asks the user to agree to the privacy policy. Agreeing stores version 4, the version
 * PrivacyPolicyPopElement waits for, so the dialog is not offered again.
 */
public class PrivacyPolicyDialogFragment extends BaseDialogFragment {

    public interface Injector {
        void injectPrivacyPolicyDialogFragment(PrivacyPolicyDialogFragment fragment);
    }

    public ConfigStore preferences;
    public CardViewHolderFactory navigator;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((Injector) ServiceLocator.getService(context)).injectPrivacyPolicyDialogFragment(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable off, Back and taps outside do not dismiss it.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_policy;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.button_agree).setOnClickListener(v -> {
            // Stored before dismissing, so the value is written even if the dismissal happens
            // after the state is saved.
            preferences.putInt2("KEY_AGREE_PRIVACY_POLICY_VERSION", 4);
            dismissAllowingStateLoss();
        });
    }

    @Override
    public int getDialogWidth() {
        // The dialog spans the full window width.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
