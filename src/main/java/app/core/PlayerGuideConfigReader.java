/*
 * Each typed getter catches JSONException from the primary config and moves on to the fallback, so
 * a missing or mistyped key just yields null. The OrDefault variants call the matching getter and
 * swap a null for the given default. The string array getter builds on the string getter.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvatix.player_guide.IPlayerGuideConfig;

import org.json.JSONException;

/**
 * Reads values from a player guide config, trying the primary JSON first and then the fallback one.
 */
public final class PlayerGuideConfigReader {

    // read from JSON param
    @Nullable
    public static String getConfigString(IPlayerGuideConfig.ExtraConfig extraConfig, String name) {
        // A null config gives null here, so the string wrappers return their default; the boolean,
        // int and long getters read extraConfig directly instead.
        if (extraConfig == null) {
            return null;
        }
        String result = null;
        try {
            if (extraConfig.primaryConfig != null) {
                result = extraConfig.primaryConfig.getString(name);
            }
        } catch (JSONException ignored) {
        }
        // org.json's getString turns a JSON null into the text "null", so that text counts as
        // absent. For example, primary {"k":null} with fallback {"k":"a"} gives "a". Non-string
        // values come back as text, so 3 becomes "3".
        if (result == null || TextUtils.equals("null", result)) {
            if (extraConfig.fallbackConfig != null) {
                try {
                    result = extraConfig.fallbackConfig.getString(name);
                } catch (JSONException ignored) {
                }
            }
        }
        // The result is null when neither config has the key; a "null" text read from the fallback
        // is returned as is.
        return result;
    }

    public static String getConfigStringOrDefault(@NonNull IPlayerGuideConfig.ExtraConfig extraConfig,
                                                  String name, String defaultValue) {
        String result = getConfigString(extraConfig, name);
        // An empty string is kept, not replaced by the default.
        return result == null ? defaultValue : result;
    }

    @Nullable
    public static String[] getConfigStringArray(@NonNull IPlayerGuideConfig.ExtraConfig extraConfig, String name) {
        String strValue = getConfigString(extraConfig, name);
        // Null and empty both give null rather than an empty array.
        if (TextUtils.isEmpty(strValue)) {
            return null;
        }
        // The pipe is escaped because split takes a regex. "a|b||" gives [a, b] because trailing
        // empty parts are dropped, while "a||b" keeps the empty middle part.
        return strValue.split("\\|");
    }

    @Nullable
    public static Boolean getConfigBoolean(@NonNull IPlayerGuideConfig.ExtraConfig extraConfig, String name) {
        Boolean result = null;
        try {
            if (extraConfig.primaryConfig != null) {
                // getBoolean also accepts the strings true and false in any case; other values
                // throw and lead to the fallback.
                result = extraConfig.primaryConfig.getBoolean(name);
            }
        } catch (JSONException ignored) {
        }
        // Unlike the string getter, a JSON null throws here, so it already leads to the fallback.
        if (result == null) {
            if (extraConfig.fallbackConfig != null) {
                try {
                    result = extraConfig.fallbackConfig.getBoolean(name);
                } catch (JSONException ignored) {
                }
            }
        }
        return result;
    }

    public static Boolean getConfigBooleanOrDefault(@NonNull IPlayerGuideConfig.ExtraConfig extraConfig,
                                                    String name, Boolean defaultValue) {
        Boolean result = getConfigBoolean(extraConfig, name);
        return result == null ? defaultValue : result;
    }

    @Nullable
    public static Integer getConfigInt(@NonNull IPlayerGuideConfig.ExtraConfig extraConfig, String name) {
        Integer result = null;
        try {
            if (extraConfig.primaryConfig != null) {
                // getInt truncates doubles and numeric strings, so 2.9 and "2.9" both give 2.
                result = extraConfig.primaryConfig.getInt(name);
            }
        } catch (JSONException ignored) {
        }
        if (result == null) {
            if (extraConfig.fallbackConfig != null) {
                try {
                    result = extraConfig.fallbackConfig.getInt(name);
                } catch (JSONException ignored) {
                }
            }
        }
        return result;
    }

    @Nullable
    public static Long getConfigLong(@NonNull IPlayerGuideConfig.ExtraConfig extraConfig, String name) {
        Long result = null;
        try {
            if (extraConfig.primaryConfig != null) {
                // getLong follows the same rules as getInt, so 2.9 gives 2.
                result = extraConfig.primaryConfig.getLong(name);
            }
        } catch (JSONException ignored) {
        }
        if (result == null) {
            if (extraConfig.fallbackConfig != null) {
                try {
                    result = extraConfig.fallbackConfig.getLong(name);
                } catch (JSONException ignored) {
                }
            }
        }
        return result;
    }

    public static Integer getConfigIntOrDefault(@NonNull IPlayerGuideConfig.ExtraConfig extraConfig,
                                                String name, Integer defaultValue) {
        Integer result = getConfigInt(extraConfig, name);
        return result == null ? defaultValue : result;
    }

}
