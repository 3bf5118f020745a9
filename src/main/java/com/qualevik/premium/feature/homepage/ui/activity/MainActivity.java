/*
 * Sets up the home screen in a fixed order in onCreate. It injects first, starts the aggregate
 * preload, then sets the layout, binds the tab and wires the search button. On a fresh start it
 * adds HomeFragment synchronously, then handles a switch-tab intent and queues the popups.
 * onNewIntent reuses the same switch handling for later intents. Card intents from any card go
 * straight to the injected card factory. The recommended-follow popup is kept so activity results
 * can reach it.
 */
package com.qualevik.premium.feature.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.alvatix.premium.fragment.LegacyMeFragment;
import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment;
import com.tordevio.base.BaseActivity;
import com.tordevio.premium.core.popupcoordinator.PopCoordinator;
import com.vstatus.premium.R;

import app.core.ActivityComponent;
import app.core.AppNavigator;
import app.core.HomepagePopElement;
import app.core.PopupCondition;
import app.core.PrivacyPolicyPopElement;
import app.core.RatingGuidePopElement;
import app.core.ShareAppGuidePopup;
import app.core.SocialDiversionPopup;
import app.core.RecommendedFollowPopElement;
import app.core.CardClickListener;
import app.core.CardViewHolderFactory;
import app.core.ConfigStore;
import app.core.FlagStore;
import app.core.PersonalPageState;
import app.core.RemoteConfigReader;
import app.core.AggregatePagePreloader;
import app.core.ServiceLocator;
import app.core.UserComponent;
import app.core.UserManager;

/**
 * The launcher: preloads the home's aggregate page, hosts the home screen (its bar's Search opens
 * the search screen), and opens what its cards ask for through the card router.
 */
public class MainActivity extends BaseActivity implements CardClickListener {
    /**
     * Public fields filled by the inject call in onCreate; nothing may read them before it.
     */
    public CardViewHolderFactory cardViewHolderFactory;
    public UserManager userManager;
    public FlagStore flagStore;
    public RemoteConfigReader config;
    public PersonalPageState personalPageState;
    public ConfigStore configStore;
    /**
     * Kept so onActivityResult can forward results to the same popup that was submitted.
     */
    private RecommendedFollowPopElement recommendedFollowPop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityComponent) ServiceLocator.getService(this)).inject(this);
        // The home's page (its tabs first) loads while the screen is made; its tab request takes it.
        AggregatePagePreloader.getInstance().preload(
                ServiceLocator.<UserComponent>getUserScopeInjector(this).getAggregateDataSource());
        // Set after the preload starts, so loading overlaps with building the views.
        setContentView(R.layout.activity_main);
        LegacyMeFragment.bindTab(this, userManager);
        // Opens the hot search screen with null and true as its other arguments.
        findViewById(R.id.btn_search).setOnClickListener(v -> AppNavigator.openHotSearch(this, null, true));
        // Only on first creation; after recreation the fragment manager restores HomeFragment in
        // home_container itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_container, new HomeFragment())
                    .commitNow();
        }
        // Runs on every creation, recreation included, so the current intent's tab request is
        // applied again.
        switchHomeTab(getIntent());
        submitPopups();
    }

    /** The home's popups, shown one at a time, the privacy policy first, each when its conditions hold. */
    private void submitPopups() {
        PopCoordinator popups = PopCoordinator.with(this);
        // Built before submission and kept in the field read by onActivityResult.
        recommendedFollowPop = new RecommendedFollowPopElement(this, new PopupCondition());
        // Priorities run from 4 down to 1; three popups share priority 2.
        popups.newPopRequest().setPriority(4).setTrigger(new PrivacyPolicyPopElement(this, new PopupCondition())).submit();
        popups.newPopRequest().setPriority(3).setTrigger(new HomepagePopElement(this, new PopupCondition())).submit();
        popups.newPopRequest().setPriority(2).setTrigger(new RatingGuidePopElement(this, new PopupCondition())).submit();
        popups.newPopRequest().setPriority(2).setTrigger(new ShareAppGuidePopup(this, new PopupCondition())).submit();
        popups.newPopRequest().setPriority(2).setTrigger(new SocialDiversionPopup(this, new PopupCondition())).submit();
        popups.newPopRequest().setPriority(1).setTrigger(recommendedFollowPop).submit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        recommendedFollowPop.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent, so a later recreation replays it in onCreate.
        setIntent(intent);
        switchHomeTab(intent);
    }

    /** A SWITCH_HOME_TO_TAB intent selects the home tab whose list path is its tab_of_home extra. */
    private void switchHomeTab(Intent intent) {
        // A null intent or any other action leaves the tabs as they are.
        if (intent == null || !TextUtils.equals("phoenix.intent.action.SWITCH_HOME_TO_TAB", intent.getAction())) {
            return;
        }
        String tab = intent.getStringExtra("tab_of_home");
        Fragment home = getSupportFragmentManager().findFragmentById(R.id.home_container);
        // An empty tab, or a container not holding HomeFragment, is ignored. Otherwise the tab
        // path becomes the URI of a navigate intent handled by HomeFragment itself.
        if (!TextUtils.isEmpty(tab) && home instanceof HomeFragment) {
            ((HomeFragment) home).handleCardIntent(this, null,
                    new Intent("phoenix.intent.action.EXPLORE_NAVIGATE", Uri.parse(tab)));
        }
    }

    @Override
    public boolean handleCardIntent(@NonNull Context context, @Nullable Card card, @NonNull Intent intent) {
        // The whole decision and its result belong to the card factory.
        return cardViewHolderFactory.handleCardIntent(context, card, intent);
    }
}
