/*
 * Debug settings screen. Each toggle shows a flag read from either the injected ConfigStore or
 * Config's generic preferences, and a new state is written back to that same store. onCreate runs
 * setup in a fixed order: injection, view lookup, loading stored states, then attaching listeners.
 * Many changes end in restartApp, which shows a toast and exits the process 1.5 seconds later so
 * the next start reads the new value. The API switch, the number field and incoming randomid links
 * also write to Config and then exit the same way.
 */
package com.alvatix.premium.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvatix.account.entity.LoginUserInfo;
import com.alvatix.premium.configs.Config;
import com.alvatix.util.ProductionEnv;

import javax.inject.Inject;

import app.core.AccountStore;
import app.core.ConfigStore;
import app.core.DebugLog;
import app.R;
import app.core.ServiceLocator;
import app.core.UserManager;

@Deprecated
public class DragonActivity extends BaseSwipeBackActivity {

    /**
     * Mirrors the stored "api" value: initViews sets it from isOnlineApi and toggleApi flips it,
     * so each click knows which way to switch.
     */
    public boolean onlineApiEnabled;
    /**
     * Filled by ActivityInjector in onCreate; toggleApi and resetDebugAccount cast it to
     * AccountStore.
     */
    @Inject
    public UserManager accountManager;
    /**
     * Also injected in onCreate; initToggleStates reads it, so injection must run before that
     * call.
     */
    @Inject
    public ConfigStore settingsManager;
    private Button toggleApiButton;
    private EditText randomIdEdit;
    private Button randomIdOkButton;
    private ToggleButton showVideoMetaToggle;
    private ToggleButton autoClickPushToggle;
    private ToggleButton qaLoggerToggle;
    private ToggleButton enableTranslateToggle;
    private ToggleButton enableLogToggle;
    private ToggleButton limitVerificationCodeToggle;
    private ToggleButton idSearchToggle;
    private ToggleButton newUserToggle;
    private ToggleButton sensorTrackerDebugToggle;
    private ToggleButton showUgcTabToggle;
    private ToggleButton advertDebugToggle;
    private ToggleButton debugChannelToggle;

    @Deprecated
    public static boolean isOnlineApi() {
        // A missing "api" key counts as online, and any stored value other than "online", such as
        // "staging", counts as not online.
        return TextUtils.equals("online", Config.getGenericPrefs().getString("api", "online"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityInjector) ServiceLocator.getService(this)).inject(this);
        // initViews must run before initToggleStates because the toggle fields are null until it
        // assigns them, and the injection above must already have set settingsManager.
        setContentView(R.layout.dragon_activity_layout);
        initViews();
        // States are loaded before listeners are bound because setChecked fires an attached
        // OnCheckedChangeListener. That listener would write the value back and, for auto-restart
        // toggles, exit the app.
        initToggleStates();
        bindToggleListeners();
        // The launch intent is handled too, so a randomid link can open this screen and apply at
        // once.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link delivered to an already running instance takes the same path as one received at
        // creation.
        handleIntent(intent);
    }

    // Handles "randomid://<number>" links: stores the number and restarts the app.
    protected void handleIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        if (!TextUtils.equals(uri.getScheme(), "randomid")) {
            return;
        }
        try {
            Config.setCachedFlag(Integer.parseInt(uri.getAuthority()));
            // Optional extra; when it is absent, the first-launch state is left unchanged.
            if (intent.getBooleanExtra("mock_first_launch", false)) {
                Config.setFirstLaunch(true);
            }
            restartApp(this);

        } catch (NumberFormatException e) {
            ProductionEnv.printStacktrace(e);
        }
    }

    /**
     * Each toggle reads from the same store its listener writes to in bindToggleListeners. Sensor
     * tracker and auto-click push use the generic preferences, the rest use settingsManager, and
     * all default to off.
     */
    private void initToggleStates() {
        sensorTrackerDebugToggle.setChecked(Config.getGenericPrefs().getBoolean("sensor_tracker_debug", false));
        qaLoggerToggle.setChecked(settingsManager.getBoolean2("KEY_QA_LOG_INSPECTOR_ENABLE", false));
        showVideoMetaToggle.setChecked(settingsManager.getBoolean2("backdoor.show_video_meta", false));
        autoClickPushToggle.setChecked(Config.getGenericPrefs().getBoolean("backdoor.auto_click_push", false));
        // The field shows the cached flag as decimal text so applyRandomId can parse it back.
        randomIdEdit.setText(String.valueOf(Config.getCachedFlag()));
        enableTranslateToggle.setChecked(settingsManager.getBoolean2("KEY_ENABLE_TRANSLATE", false));
        enableLogToggle.setChecked(settingsManager.getBoolean2("KEY_IS_LOG_ENABLED", false));
        limitVerificationCodeToggle.setChecked(settingsManager.getBoolean2("KEY_IS_VERIFICATION_CODE_UNLIMITED", false));
        idSearchToggle.setChecked(settingsManager.getBoolean2("KEY_ID_SEARCH_ENABLED", false));
        newUserToggle.setChecked(settingsManager.getBoolean2("backdoor.is_mock_new_user_enabled", false));
        showUgcTabToggle.setChecked(settingsManager.getBoolean2("KEY_SHOW_UGC_TAB", false));
        advertDebugToggle.setChecked(settingsManager.getBoolean2("KEY_ADVERT_DEBUG_ENABLED", false));
        debugChannelToggle.setChecked(settingsManager.getBoolean2("KEY_DEBUG_CHANNEL_ENABLED", false));
    }


    private void initViews() {
        toggleApiButton = findViewById(R.id.toggle_online_staging_api);
        // The label is computed once here; toggleApi rewrites it on each click.
        onlineApiEnabled = isOnlineApi();
        toggleApiButton.setText((onlineApiEnabled ? "online api" : "staging api") + " (click to switch)");
        toggleApiButton.setOnClickListener(view -> toggleApi(view));
        showVideoMetaToggle = findViewById(R.id.toggle_show_video_meta);
        autoClickPushToggle = findViewById(R.id.toggle_auto_click_push);
        enableTranslateToggle = findViewById(R.id.toggle_enable_translate);
        enableLogToggle = findViewById(R.id.toggle_enable_log);
        limitVerificationCodeToggle = findViewById(R.id.toggle_enable_limit_send_verification_code);
        idSearchToggle = findViewById(R.id.toggle_enable_id_search);
        sensorTrackerDebugToggle = findViewById(R.id.toggle_sensor_tracker_debug);
        qaLoggerToggle = findViewById(R.id.toggle_qa_logger);
        newUserToggle = findViewById(R.id.toggle_new_user);
        showUgcTabToggle = findViewById(R.id.toggle_show_ugc_tab);
        advertDebugToggle = findViewById(R.id.toggle_advert_debug);
        debugChannelToggle = findViewById(R.id.toggle_debug_channel);
        randomIdEdit = findViewById(R.id.random_id_edit);
        randomIdOkButton = findViewById(R.id.random_id_ok);
        randomIdOkButton.setOnClickListener(view -> applyRandomId(view));
    }

    /**
     * Both directions reset the account environment and clear the stored user before changing the
     * API, then exit the app. The label and onlineApiEnabled are updated first but only matter
     * until the process ends.
     */
    private void toggleApi(View view) {
        resetDebugAccount();
        ((AccountStore) accountManager).updateUserInfo((LoginUserInfo) null);
        if (onlineApiEnabled) {
            toggleApiButton.setText("staging api (click to switch)");
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            Config.getGenericPrefs().edit().putString("api", "staging").apply();
            onlineApiEnabled = false;
            restartApp(view.getContext());
            return;
        }
        toggleApiButton.setText("online api (click to switch)");
        Config.getGenericPrefs().edit().putString("api", "online").apply();
        onlineApiEnabled = true;
        restartApp(view.getContext());
    }

    private void applyRandomId(View view) {
        try {
            // An empty or non-numeric entry throws NumberFormatException, which is only printed,
            // so nothing is stored and the app keeps running; "7" stores 7 and restarts.
            Config.setCachedFlag(Integer.parseInt(randomIdEdit.getText().toString()));
            restartApp(view.getContext());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * A true autoRestart exits the app after each change; toggles given false keep running and may
     * show a toast through their listener. A null store sends the value to the generic
     * preferences, which is where initToggleStates reads those keys.
     */
    private void bindToggleListeners() {
        bindToggle(sensorTrackerDebugToggle, "sensor_tracker_debug");
        bindToggleToSetting(qaLoggerToggle, "KEY_QA_LOG_INSPECTOR_ENABLE", this.settingsManager, true, null);
        bindToggleToSetting(showVideoMetaToggle, "backdoor.show_video_meta", this.settingsManager, false, b -> showReturnToFeedToast(b));
        bindToggleToSetting(autoClickPushToggle, "backdoor.auto_click_push", null, false, b -> showPushToast(b));
        bindToggleToSetting(enableTranslateToggle, "KEY_ENABLE_TRANSLATE", this.settingsManager, false, b -> showRefreshToast(b));
        bindToggleToSetting(enableLogToggle, "KEY_IS_LOG_ENABLED", this.settingsManager, false, b -> applyLogEnabled(b));
        bindToggleToSetting(newUserToggle, "backdoor.is_mock_new_user_enabled", this.settingsManager, true, null);
        bindToggleToSetting(showUgcTabToggle, "KEY_SHOW_UGC_TAB", this.settingsManager, true, null);
        bindToggleToSetting(advertDebugToggle, "KEY_ADVERT_DEBUG_ENABLED", this.settingsManager, true, null);
        bindToggleToSetting(debugChannelToggle, "KEY_DEBUG_CHANNEL_ENABLED", this.settingsManager, true, null);
        bindToggleToSetting(limitVerificationCodeToggle, "KEY_IS_VERIFICATION_CODE_UNLIMITED", this.settingsManager, false, b -> showVerificationToast(b));
        bindToggleToSetting(idSearchToggle, "KEY_ID_SEARCH_ENABLED", this.settingsManager, false, null);
    }

    private void showReturnToFeedToast(boolean enabled) {
        Toast.makeText(DragonActivity.this, "Return to feed and scroll up !", Toast.LENGTH_SHORT).show();
    }

    private void showPushToast(boolean enabled) {
        Toast.makeText(DragonActivity.this, "Send new push and see what happens !", Toast.LENGTH_SHORT).show();
    }

    private void showRefreshToast(boolean enabled) {
        Toast.makeText(DragonActivity.this, "Refresh the list and see what happens !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets both the static ProductionEnv flag and DebugLog, so logging follows the toggle at once
     * without a restart; the toast appears only when logging is turned on.
     */
    private void applyLogEnabled(boolean enabled) {
        ProductionEnv.IS_LOGGABLE_FROM_CONFIG = enabled;
        DebugLog.setLogEnabled(enabled);
        if (enabled) {
            Toast.makeText(DragonActivity.this, "Now you can see logs in release version", Toast.LENGTH_SHORT).show();
        }
    }

    private void showVerificationToast(boolean enabled) {
        if (enabled) {
            Toast.makeText(DragonActivity.this, "Now you can send verification code without limit", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shortcut for a generic-preferences toggle that restarts and has no listener.
     */
    private static void bindToggle(@NonNull ToggleButton toggleButton, @NonNull String settingName) {
        bindToggleToSetting(toggleButton, settingName, null, true, null);
    }

    /**
     * The lambda captures every parameter, so each toggle keeps its own key, store, restart choice
     * and callback.
     */
    private static void bindToggleToSetting(@NonNull ToggleButton toggleButton,
                                            @NonNull String settingName,
                                            @Nullable ConfigStore settingsManager,
                                            Boolean autoRestart,
                                            CheckChangeListener checkChangeListener) {
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) ->
                onSettingToggled(settingsManager, settingName, autoRestart, checkChangeListener, toggleButton, buttonView, isChecked));
    }

    // Without a settings store the value goes to the generic preferences.
    private static void onSettingToggled(ConfigStore settingsManager, String settingName, Boolean autoRestart,
                                         CheckChangeListener checkChangeListener, ToggleButton toggleButton,
                                         CompoundButton buttonView, boolean isChecked) {
        // The write is requested before any restart is scheduled, so it comes ahead of the delayed
        // exit.
        if (settingsManager != null) {
            settingsManager.putBoolean2(settingName, isChecked);
        } else {
            Config.getGenericPrefs().edit().putBoolean(settingName, isChecked).apply();
        }
        if (autoRestart) {
            restartApp(buttonView.getContext());
        }
        if (checkChangeListener != null) {
            // The callback receives the button's current state, the same value as isChecked here.
            checkChangeListener.onCheckChanged(toggleButton.isChecked());
        }
    }

    /**
     * Sets the account store's environment to "debug"; toggleApi calls it before every API switch.
     */
    public void resetDebugAccount() {
        ((AccountStore) accountManager).setEnvironment("debug");
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread; killProcess runs 1500 ms later.
     */
    public static void restartApp(Context context) {
        Toast.makeText(context, "Restarting to take effect...", Toast.LENGTH_LONG).show();
        new Handler().postDelayed(() -> killProcess(), 1500);
    }

    private static void killProcess() {
        // Exits the whole process with status 0, dropping every activity and any in-memory state.
        System.exit(0);
    }

    /**
     * Callback for bindToggleToSetting, given the toggle's new checked state.
     */
    interface CheckChangeListener {
        void onCheckChanged(boolean isChecked);
    }

    /**
     * Implemented by whatever ServiceLocator.getService returns for this activity; onCreate casts
     * to it and calls inject.
     */
    public interface ActivityInjector {

        void inject(DragonActivity activity);
    }
}
