/*
 * Attaches extra data to intents: appendIntentStack keeps a growing list of intents inside a base
 * intent, and markTriggerOnStart tags an intent as triggered at app start. Before touching extras
 * both paths set the app's class loader, so Parcelable intents stored there can be unmarshalled.
 */
package app.core;

import android.content.Intent;
import android.text.TextUtils;

import com.alvatix.util.ProductionEnv;
import com.brarofen.base.config.GlobalConfig;

import java.util.ArrayList;

/**
 * 统一利用{@link Intent#putExtra(String, String) extra}来为意图添加附加信息。
 */
public class IntentHelper {
    // extra string
    public static final String EXTRA_TRIGGER_TIME = "trigger_time";
    // extra string values
    // 打开app时自动触发
    public static final String TRIGGER_ON_START = "trigger_on_start";
    // extra intent list.
    public static final String EXTRA_INTENT_STACK = "intent_stack";

    public static final Intent ACTIVITY_BORDER_INTENT = new Intent("activity_border");


    // utils
    public static void appendIntentStack(Intent base, Intent intent) {
        if (base == null || intent == null) {
            // do nothing.
            return;
        }
        base.setExtrasClassLoader(GlobalConfig.getAppContext().getClassLoader());
        intent.setExtrasClassLoader(GlobalConfig.getAppContext().getClassLoader());
        // Reads the existing list, appends, and writes it back, so each call adds one entry; a
        // base without the extra starts a new one-element list.
        ArrayList<Intent> intents =
                base.<Intent>getParcelableArrayListExtra(EXTRA_INTENT_STACK);
        if (intents == null) {
            intents = new ArrayList<>();
        }
        intents.add(intent);
        base.putExtra(EXTRA_INTENT_STACK, intents);
    }

    public static void markTriggerOnStart(Intent intent) {
        setTriggerTime(intent, IntentHelper.TRIGGER_ON_START);
    }

    private static void setTriggerTime(Intent intent, String triggerTime) {
        if (intent == null) {
            // do nothing.
            return;
        }

        // Intents whose action isSupportedAction rejects are passed to throwExceptForDebugging and
        // left untagged.
        if (!isSupportedAction(intent.getAction())) {

            ProductionEnv.throwExceptForDebugging(
                    new RuntimeException("action not supported: " + IntentHelper2.describe(intent)));

            return;
        }

        intent.setExtrasClassLoader(GlobalConfig.getAppContext().getClassLoader());
        intent.putExtra(EXTRA_TRIGGER_TIME, triggerTime);
    }

    /**
     * Actions that expected in {@link #setTriggerTime(Intent, String)}.
     */
    public static boolean isSupportedAction(String action) {
        // A null action matches none of these, since TextUtils.equals treats null as equal only to
        // null.
        return TextUtils.equals(action, Intent.ACTION_VIEW)
                || TextUtils.equals(action, Intent.ACTION_SEARCH)
                || TextUtils.equals(action, "phoenix.intent.action.EXPLORE_NAVIGATE")
                || TextUtils.equals(action, "send_rxbus_event");
    }
}
