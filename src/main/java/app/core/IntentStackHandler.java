/*
 * Replays pending Intents carried in the activity Intent's intent_stack extra, where the last list
 * element is the top of the stack. handleIntentStack pops entries and fires each one whose
 * trigger_time matches the caller's currentTime, either as a delayed RxBus event or by starting it
 * through NavigationManager. An entry with another trigger time is appended back and stops the
 * run. An activity_border entry marks where the rest of the stack belongs to the next activity, so
 * the remaining entries move onto the Intent fired just before the border.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alvatix.premium.NavigationManager;
import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.RxBus;

import java.util.ArrayList;

public class IntentStackHandler {

    public static final String TAG = "fsj";

    /**
     * 从Activity的Intent栈中依次弹出与当前触发时间一致的Intent并执行, 直到遇到Activity边界
     */
    static void handleIntentStack(Activity activity, String currentTime) {
        ProductionEnv.debugLog(TAG, "handleIntentStack: "
                + "activity=" + activity.getLocalClassName() + ", currentTime= " + currentTime);
        Intent intent = activity.getIntent();
        // There is nothing to replay when the Intent is null, lacks the extra, holds an empty list
        // or fails to unparcel it.
        if (!hasIntentStack(intent)) {
            ProductionEnv.debugLog(TAG, "handleIntentStack: Intent has no stack= " + IntentHelper2.describe(intent));
            return;
        }
        Intent topIntent = popIntentStack(intent);
        // Example, with the stack bottom to top as [C, border, A, B] and all entries matching: B
        // fires once A is popped. Popping the border then copies [C] into A's extras before A
        // fires, so C waits for the activity that A starts. A border on top at the start is popped
        // and nothing fires.
        while (topIntent != null && !isActivityBorder(topIntent)) {
            // Extras must be read with the app's class loader, or app-defined Parcelable values
            // inside them cannot be unmarshalled.
            topIntent.setExtrasClassLoader(PhoenixApplication.getAppContext().getClassLoader());
            // 如果top intent的currentTime与当前界面的currentTime不一样, 说明栈顶的intent不是这个界面想处理的事件 --> 将它归还起来
            if (!TextUtils.equals(currentTime, topIntent.getStringExtra("trigger_time"))) {
                IntentHelper.appendIntentStack(intent, topIntent);
                break;
            }
            Intent nextIntent = popIntentStack(intent);
            // The border has already been popped and is dropped here.
            if (nextIntent != null && isActivityBorder(nextIntent)) {
                // 将栈递给即将新启动的Activity
                transferStack(intent, topIntent);
                fireTopIntent(activity, topIntent);
                break;
            }
            fireTopIntent(activity, topIntent);
            topIntent = nextIntent;
        }
    }

    private static boolean hasIntentStack(Intent intent) {
        if (intent == null) {
            return false;
        }
        intent.setExtrasClassLoader(PhoenixApplication.getAppContext().getClassLoader());
        try {
            ArrayList<Parcelable> intentHistory = intent.getParcelableArrayListExtra("intent_stack");
            return intentHistory != null && !intentHistory.isEmpty();
        } catch (RuntimeException e) {
            ProductionEnv.throwExceptForDebugging(new IllegalStateException(e.getMessage()
                    + ", Intent: " + IntentHelper2.describe(intent)));
            return false;
        }
    }

    private static Intent popIntentStack(Intent intent) {
        if (intent == null) {
            ProductionEnv.throwExceptForDebugging(new RuntimeException("intent is null"));
            return null;
        }
        Intent topIntent = null;
        ArrayList<Parcelable> intentHistory = intent.getParcelableArrayListExtra("intent_stack");
        if (intentHistory != null && !intentHistory.isEmpty()) {
            // The top is copied with the Intent copy constructor before its list entry is removed.
            Parcelable parcelable = intentHistory.get(intentHistory.size() - 1);
            if (parcelable instanceof Intent) {
                topIntent = new Intent((Intent) parcelable);
            } else {
                ProductionEnv.throwExceptForDebugging(new RuntimeException("parcelable is not an Intent"));
                return null;
            }
            intentHistory.remove(intentHistory.size() - 1);
            ProductionEnv.debugLog(TAG, "pop: Top intent= " + IntentHelper2.describe(topIntent));
        }
        return topIntent;
    }

    private static boolean isActivityBorder(@NonNull Intent intent) {
        return TextUtils.equals(intent.getAction(), "activity_border");
    }

    private static void transferStack(Intent from, Intent to) {
        ProductionEnv.debugLog(TAG, "transferStack: source intent= " + IntentHelper2.describe(from));
        ProductionEnv.debugLog(TAG, "transferStack: destination intent= " + IntentHelper2.describe(to));
        if (from == null || to == null) {
            return;
        }
        if (!hasIntentStack(from)) {
            return;
        }
        // An existing stack on the destination is never overwritten, so the remaining entries are
        // not moved.
        if (hasIntentStack(to)) {
            ProductionEnv.throwExceptForDebugging(new RuntimeException("destination intent already has stack"
                    + ": " + IntentHelper2.describe(to)));
            return;
        }
        to.putExtra("intent_stack", from.getParcelableArrayListExtra("intent_stack"));
    }

    private static void fireTopIntent(Activity activity, Intent intent) {
        if (!IntentHelper.isSupportedAction(intent.getAction())) {
            ProductionEnv.throwExceptForDebugging(new RuntimeException("action not supported: "
                    + IntentHelper2.describe(intent)));
            return;
        }
        ProductionEnv.debugLog(TAG, "fireTopIntent: Top intent= " + IntentHelper2.describe(intent));
        if (isRxBusAction(intent.getAction())) {
            sendRxBusEvent(intent);
        } else {
            NavigationManager.startIntent(activity, intent);
        }
    }

    private static boolean isRxBusAction(String action) {
        return TextUtils.equals(action, "send_rxbus_event");
    }

    private static void sendRxBusEvent(Intent intent) {
        // -1 marks a missing event id; the delay defaults to 0 ms when absent.
        final int eventId = intent.getIntExtra("extra_rxbus_event", -1);
        if (eventId == -1) {
            ProductionEnv.throwExceptForDebugging(new RuntimeException("RxBus event not set"));
            return;
        }
        long delayTime = intent.getLongExtra("extra_rxbus_delay", 0);
        final String str1 = intent.getStringExtra("extra_rxbus_str1");
        final String str2 = intent.getStringExtra("extra_rxbus_str2");

        // A no-argument Handler binds to the calling thread's Looper, so the event is sent on that
        // thread after delayTime milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().send(eventId, str1, str2);
            }
        }, delayTime);
    }
}
