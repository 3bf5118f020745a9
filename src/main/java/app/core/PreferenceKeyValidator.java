/*
 * Tells whether a string is one of a fixed set of preference key names, using a string switch that
 * matches exact, case-sensitive text.
 */
package app.core;

public final class PreferenceKeyValidator {
  public static boolean isKnownPreferenceKey(String key) {
    // Needed because a switch on a null String throws NullPointerException; null is instead
    // reported as an unknown key.
    if (key == null) {
      return false;
    }
    // Matching is exact and case-sensitive. "KEY_USER_EMAIL" returns true, while "key_user_email",
    // "KEY_USER_EMAIL " with a trailing space and the empty string all fall to default and return
    // false.
    switch (key) {
      case "KEY_USER_EMAIL":
      case "KEY_FIRST_USE_TIME":
      case "KEY_HOMEPAGE_POPUP_SHOWN_TIMES":
      case "KEY_HOMEPAGE_POPUP_LAST_SHOWN_DATE":
      case "KEY_HOMEPAGE_POPUP_SHOWN_TIMES_OF_DAY":
      case "KEY_HOMEPAGE_POPUP_ID":
      case "KEY_HOMEPAGE_POPUP_RESOURCE_READY":

      // The blank lines only group related keys. Every case label falls through to the single
      // return true, so adding a key needs just one more label anywhere in this run.
      case "KEY_ENABLE_COMMENT_NOTIFICATION":
      case "KEY_HAS_CLICKED_PROFILE_BADGE":
      case "KEY_HAS_CLICKED_ME_TAB_BADGE":
      case "KEY_FOLLOWER_LAST_READ_TIME":
      case "KEY_LAST_READ_FOLLOWERS_COUNT":
      case "KEY_ENABLE_LIKE_NOTIFICATION":
      case "KEY_ENABLE_FOLLOWER_NOTIFICATION":
      case "KEY_ENABLE_CONTENT_NOTIFICATION":
      case "KEY_LAST_SHOW_NOTIFICATION_PERMISSION_TIME":
      case "KEY_HAS_READ_NEW_FOLLOWER_BADGE":
      case "KEY_FETCHED_REMOTE_NOTIFICATION_CONFIG":
      case "KEY_IS_FIRST_TIME_UPDATE_NEW_VIDEO_COUNT":

      case "KEY_SHOULD_SHOW_SQUARE_TAB_BADGE":

      case "KEY_SHOULD_SHOW_CANCEL_MOBILE_LOGIN_DIALOG":
      case "KEY_HAS_READ_LOCATION_EMPTY_ME_TAB_BADGE":
      case "KEY_HAS_READ_LOCATION_EMPTY_EDIT_PROFILE_BADGE":
      case "KEY_HAS_READ_LOCATION_EMPTY_BADGE":
      case "KEY_RECOMMENDED_FOLLOW_POPUP_LAST_SHOW_TIME":
      case "KEY_RECOMMENDED_FOLLOW_CACHED_SIZE":
      case "KEY_TIMELINE_VIDEOS_LAST_FETCHED_COUNT":
      case "KEY_TIMELINE_VIDEOS_LAST_READ_COUNT":
      case "KEY_LAST_AUTO_NAVIGATE_TO_TIMELINE_TIME":
      case "KEY_HAS_UNCONSUMED_VIDEO_IN_TIMELINE":
      case "KEY_FIRST_LOGIN_TIME":
      case "KEY_SHOWN_PLAYBACK_FOLLOW_GUIDE_TIME":
      case "KEY_LAST_REALTIME_PUSH_SHOWN_TIME":
      case "KEY_LAST_NON_REALTIME_PUSH_SHOWN_TIME":
      case "KEY_QUICK_BAR_EMOJI_LIST":
      case "KEY_ALREADY_SHOW_SOCIAL_DIVERSION":
      case "KEY_LAST_CLOSE_SOCIAL_DIVERSION_TIME":
      case "KEY_HAS_READ_NEW_MESSAGE_BADGE":
      case "KEY_ENABLE_MESSAGE_NOTIFICATION":
      case "KEY_HAS_CONSUME_MESSAGE_PIN_GUIDE":
      case "KEY_MESSAGE_PIN_GUIDE_EXPOSE_TIMES":
      case "KEY_LAST_1_LEVEL_MESSAGE_EXPOSE_TIMES":
      case "KEY_HAS_EXPOSED_PIN_GUIDE":
      case "KEY_HAS_CONSUME_MESSAGE_GUIDE":
      case "KEY_LAST_CREATOR_GUIDE_TIME":
      case "KEY_GUIDE_COUNT_AND_TIME":
        return true;
      default:
        return false;
    }
  }
}
