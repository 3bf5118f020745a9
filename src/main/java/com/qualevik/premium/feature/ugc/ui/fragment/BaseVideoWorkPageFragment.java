package com.qualevik.premium.feature.ugc.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.qualevik.premium.feature.ugc.bussiness.PUGCCodecConfig;
import com.vstatus.premium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import app.core.CodecConfigs;
import app.core.PugcTypeViewModel;
import app.core.WorkShopViewModel;

/**
 * One page of the video work shop, shown full screen by VideoWorkShopActivity: it has a page name,
 * an optional toolbar whose navigation goes back one page, the shop's limits (workConfig), and it
 * receives the EventBus events its @Subscribe methods take while it exists.
 */
public class BaseVideoWorkPageFragment extends BaseVideoWorkFragment {

  /** The limits a page works within. */
  public static class WorkConfig {
    public final PUGCCodecConfig selectMediaConfig;

    public WorkConfig(PUGCCodecConfig selectMediaConfig) {
      this.selectMediaConfig = selectMediaConfig;
    }

    public PUGCCodecConfig getSelectMediaConfig() {
      return selectMediaConfig;
    }
  }

  public String getPageName() {
    return getClass().getSimpleName();
  }

  public boolean hasToolbar() {
    return false;
  }

  /** Adds the page's own views to its toolbar. */
  public void setupToolbar(@NonNull Toolbar toolbar) {
  }

  /** Looks up the page's views in the root it inflated itself. */
  public void initViews(@NonNull View rootView) {
  }

  /** Leaves the page, as the toolbar's navigation does. */
  public void onBackPressed() {
    if (getController() != null) {
      getController().onNavigationClick();
    }
  }

  /** The page came on top of the shop. */
  public void onPageShow() {
  }

  /** Another page came on top of this one. */
  public void onPageHide() {
    onPageLeave();
  }

  /** The user left this page for another one. */
  public void onPageLeave() {
  }

  /** The codec config that VideoWorkShopActivity chose for the user (the UGC one until then). */
  public WorkConfig getWorkConfig() {
    PUGCCodecConfig config = null;
    if (getActivity() != null) {
      config = ViewModelProviders.of(getActivity()).get(PugcTypeViewModel.class).getCodecConfig();
    }
    return new WorkConfig(config != null ? config : CodecConfigs.INSTANCE.getUgcCodecConfig());
  }

  /** Holds the music chosen for the work, shared by the pages of the shop. */
  public WorkShopViewModel getMusicSelectDialogHolder() {
    return ViewModelProviders.of(requireActivity()).get(WorkShopViewModel.class);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      EventBus.getDefault().register(this);
    } catch (EventBusException e) {
      // a page without @Subscribe methods takes no events
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (hasToolbar()) {
      Toolbar toolbar = view.findViewById(R.id.toolbar);
      if (toolbar != null) {
        toolbar.setNavigationOnClickListener(v -> {
          if (getController() != null) {
            getController().onNavigationClick();
          }
        });
        setupToolbar(toolbar);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
