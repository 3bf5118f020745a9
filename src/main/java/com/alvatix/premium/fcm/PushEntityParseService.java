package com.alvatix.premium.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alvatix.premium.NavigationManager;

import app.core.PushReporter;

/**
 * Receives a tapped or dismissed push notification: reports it, and for a tap opens the screen the
 * push carries.
 */
public class PushEntityParseService extends IntentService {
  private static final String EXTRA_TARGET = "push_target_intent";
  private static final String EXTRA_CAMPAIGN_ID = "push_campaign_id";
  private static final String EXTRA_CLICK = "push_click";

  public PushEntityParseService() {
    super("PushEntityParseService");
  }

  /** The notification was tapped: report the click and open the target. */
  public static Intent buildIntent(Context context, Intent target, String campaignId) {
    return new Intent(context, PushEntityParseService.class)
        .putExtra(EXTRA_TARGET, target)
        .putExtra(EXTRA_CAMPAIGN_ID, campaignId)
        .putExtra(EXTRA_CLICK, true);
  }

  /** The notification was dismissed: only report it. */
  public static Intent buildIntent(Context context, Intent target) {
    return new Intent(context, PushEntityParseService.class)
        .putExtra(EXTRA_TARGET, target)
        .putExtra(EXTRA_CLICK, false);
  }

  @Override
  protected void onHandleIntent(@Nullable Intent intent) {
    if (intent == null) {
      return;
    }
    Intent target = intent.getParcelableExtra(EXTRA_TARGET);
    if (target == null) {
      return;
    }
    String campaignId = intent.getStringExtra(EXTRA_CAMPAIGN_ID);
    if (intent.getBooleanExtra(EXTRA_CLICK, false)) {
      PushReporter.reportIntent(target, campaignId, "click");
      NavigationManager.open(this, target);
    } else {
      PushReporter.reportIntent(target, campaignId, "dismiss");
    }
  }
}
