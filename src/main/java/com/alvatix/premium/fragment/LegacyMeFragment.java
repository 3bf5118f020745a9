package com.alvatix.premium.fragment;

import android.content.Context;

import app.core.EventReporter2;
import app.core.HttpClient;
import app.core.ServiceLocator;

/**
 * The older "me" page.
 */
public class LegacyMeFragment extends BaseFragment {

  public HttpClient client;
  public EventReporter2 eventReporter;

  public interface Injector {
    void inject(LegacyMeFragment fragment);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ((Injector) ServiceLocator.getService(context)).inject(this);
  }
}
