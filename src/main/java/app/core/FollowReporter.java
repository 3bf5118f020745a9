/*
 * Static helpers that work out a follow state from an AccountBinder's cached code, falling back to
 * a flag passed by the caller when that code is 0. They also send a Follow analytics event through
 * an EventReporter2.
 */
package app.core;

import androidx.annotation.Nullable;

import com.alvatix.premium.log.ReportPropertyBuilder;

public abstract class FollowReporter {
    /**
     * Only a cached code of 1 means following. For example, -1 or 2 returns false, and 0 returns
     * originalState.
     */
    public static boolean isFollowing(String producerId, AccountBinder followStateCache, boolean originalState) {
        int state = followStateCache.getLoginCode(producerId);
        if (state == 0) {
            return originalState;
        }
        return state == 1;
    }

    public static int getFollowState(String producerId, AccountBinder followStateCache, boolean originalState) {
        int state = followStateCache.getLoginCode(producerId);
        // No cached state: derive it from the original follow flag.
        if (state == 0) {
            return originalState ? 1 : -1;
        }
        return state;
    }

    /**
     * Maps isFollow to the action name follow or unfollow and passes every other argument on
     * unchanged.
     */
    public static void reportFollow(EventReporter2 sensorTracker, boolean isFollow, String producerId, String contentId, String positionSource, String producerType, @Nullable String cardId, @Nullable String planId, @Nullable String scene, boolean result) {
        sendFollowEvent(sensorTracker, isFollow ? "follow" : "unfollow", producerId, contentId, positionSource, producerType, cardId, planId, scene, result);
    }

    public static void sendFollowEvent(EventReporter2 tracker, String action, String producerId, String contentId, String positionSource, String producerType, @Nullable String cardId, @Nullable String planId, @Nullable String scene, boolean result) {
        // result selects action_status succeed or failed. cardId, planId and scene are appended as
        // extras in that order.
        ReportPropertyBuilder prop = new ReportPropertyBuilder().setEventName("Follow").setAction(action).setProperty("position_source", positionSource).setProperty("producer_id", producerId).setProperty("action_status", result ? "succeed" : "failed").setProperty("user_type", producerType).setProperty("content_id", contentId);
        tracker.report(prop.addExtra(cardId).addExtra(planId).addExtra(scene));
    }
}
