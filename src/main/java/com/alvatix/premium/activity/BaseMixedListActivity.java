/*
 * Gets the card router injected into launcher during onCreate, through the Injector that
 * ServiceLocator returns for this activity. Each card intent, with its card and context, goes to
 * that router, and its answer is returned.
 */
package com.alvatix.premium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.entity.Card;

import app.core.CardClickListener;
import app.core.CardViewHolderFactory;
import app.core.ServiceLocator;

/**
 * A screen that shows mixed-list cards. What its cards ask for goes to the card router.
 */
public class BaseMixedListActivity extends BaseSwipeBackActivity implements CardClickListener {

  /**
   * Null until onCreate injects it, so handleCardIntent and subclasses can use it only after
   * super.onCreate returns.
   */
  public CardViewHolderFactory launcher;

  public interface Injector {
    void injectBaseMixedListActivity(BaseMixedListActivity activity);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((Injector) ServiceLocator.getService(this)).injectBaseMixedListActivity(this);
  }

  @Override
  public boolean handleCardIntent(@NonNull Context context, @Nullable Card card, @NonNull Intent intent) {
    return launcher.handleCardIntent(context, card, intent);
  }
}
