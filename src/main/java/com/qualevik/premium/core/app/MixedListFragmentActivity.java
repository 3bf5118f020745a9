/*
 * Hosts a NetworkMixedListFragment that fills the whole window with the card list found at the
 * launching intent's data url.
 */
package com.qualevik.premium.core.app;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.tordevio.base.BaseActivity;

import app.core.CardViewHolderFactory;
import app.core.ServiceLocator;

/**
 * Shows one card list on its own screen: the list at the intent's data url.
 */
public class MixedListFragmentActivity extends BaseActivity {

    public interface Injector {
        void inject(MixedListFragmentActivity activity);
    }

    public CardViewHolderFactory cardViewHolderFactory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Injector) ServiceLocator.getService(this)).inject(this);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a first start. An intent with no data leaves the screen empty.
        if (savedInstanceState == null && getIntent().getData() != null) {
            // commitNow runs the transaction at once, so the fragment exists when onCreate
            // returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content,
                            new NetworkMixedListFragment().withUrl(getIntent().getDataString()))
                    .commitNow();
        }
    }
}
