package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Keep arrived campaignIds in memory, and persist them by SharedPreferences.
 * This store will remove expired campaignIds automatically.
 */
@ThreadSafe
public class ArrivedCampaignStore {
  // key value
  // KEY_PREFIX_ARRIVED_CAMPAIGN_ID + campaignId => long timestamp
  private static final String KEY_PREFIX_ARRIVED_CAMPAIGN_ID = "arrived_campaignId_";
  /**
   * Entries older than this many days are dropped, but only when the store is constructed.
   */
  private static final int DAYS_ARRIVAL_CAMPAIGN_ID_EXPIRE = 30;
  private static volatile ArrivedCampaignStore instance = null;
  private final SharedPreferences prefs;
  private final Set<String> arrivedIds = new HashSet<>();

  private ArrivedCampaignStore(Context context) {
    AppComponent3 component = ServiceLocator.getService(context.getApplicationContext());
    prefs = component.getPreferencesProvider().getPreferences("pref.push.arrived_campaignIds");
    pruneExpired();
  }

  /**
   * Only the first caller's context is used; later contexts are ignored.
   */
  public static ArrivedCampaignStore getInstance(Context context) {
    if (instance == null) {
      synchronized (ArrivedCampaignStore.class) {
        if (instance == null) {
          instance = new ArrivedCampaignStore(context);
        }
      }
    }
    return instance;
  }

  /**
   * Check arrived and then store it synchronously.
   * @param campaignId the campaignId to check.
   * @return true if marked as newly arrived, or false if is arrived before.
   */
  public synchronized boolean markArrived(String campaignId) {
    // Checked against memory only; the set is filled from prefs once, at construction.
    if (arrivedIds.contains(campaignId)) {
      return false;
    }
    arrivedIds.add(campaignId);
    // apply() writes asynchronously; the in-memory set already answers repeat calls.
    prefs.edit().putLong(KEY_PREFIX_ARRIVED_CAMPAIGN_ID + campaignId, System.currentTimeMillis()).apply();
    return true;
  }

  /**
   * remove expired campaignIds store in SharedPreferences, and record campaignIds which are not expired.
   */
  private void pruneExpired() {
    Calendar calendar = Calendar.getInstance();
    // Now minus 30 calendar days; anything stamped before that instant is expired.
    calendar.add(Calendar.DAY_OF_YEAR, -DAYS_ARRIVAL_CAMPAIGN_ID_EXPIRE);
    long expireTimestamp = calendar.getTime().getTime();
    Set<String> deletedKeys = new HashSet<>();
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      if (!entry.getKey().startsWith(KEY_PREFIX_ARRIVED_CAMPAIGN_ID)) {
        continue;
      }
      // Non-Long values under the prefix are neither loaded nor deleted.
      if (entry.getValue() instanceof Long) {
        if ((Long) entry.getValue() < expireTimestamp) {
          deletedKeys.add(entry.getKey());
          continue;
        }
        arrivedIds.add(entry.getKey().substring(KEY_PREFIX_ARRIVED_CAMPAIGN_ID.length()));
      }
    }
    if (!deletedKeys.isEmpty()) {
      SharedPreferences.Editor editor = prefs.edit();
      for (String deleted : deletedKeys) {
        editor.remove(deleted);
      }
      editor.apply();
    }
  }

}
