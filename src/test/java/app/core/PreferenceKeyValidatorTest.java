/*
 * Checks that only listed keys count as known, that the match is exact and case-sensitive, and
 * that null is rejected.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PreferenceKeyValidatorTest {
  @Test
  public void onlyListedKeysAreUserScopedAndMatchedExactly() {
    assertTrue(PreferenceKeyValidator.isKnownPreferenceKey("KEY_USER_EMAIL"));
    assertTrue(PreferenceKeyValidator.isKnownPreferenceKey("KEY_GUIDE_COUNT_AND_TIME"));
    assertFalse(PreferenceKeyValidator.isKnownPreferenceKey("key_user_email"));
    // Rejected even though it has the same KEY_ prefix.
    assertFalse(PreferenceKeyValidator.isKnownPreferenceKey("KEY_EXPERIMENT_IDS"));
    assertFalse(PreferenceKeyValidator.isKnownPreferenceKey(null));
  }
}
