package com.alvatix.premium.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tordevio.base.BaseActivity;

import app.core.CardViewHolderFactory;
import app.core.ServiceLocator;

/**
 * Where a notification lands: the intent it carries goes to the card router, then this screen
 * closes.
 */
public class LandingActivity extends BaseActivity {

  public CardViewHolderFactory cardViewHolderFactory;

  public interface Injector {
    void injectLandingActivity(LandingActivity activity);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((Injector) ServiceLocator.getService(this)).injectLandingActivity(this);
    // The intent was pointed at this class; the router picks the real target again.
    Intent target = new Intent(getIntent());
    target.setComponent(null);
    cardViewHolderFactory.handleCardIntent(this, null, target);
    finish();
  }
}
