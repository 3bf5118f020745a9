/*
 * Resolves the remote guide configuration for a player guide scene into an AdPosConfig. A scene id
 * is looked up in a local map first; on a miss the JSON string from RemoteConfigCache is parsed
 * and stored under the scene id, and each entry of its sub-position array is stored under its own
 * name. getAdPosConfig then reads the app identity from the resolved object and wraps scene,
 * identity and JSON together, with no local config. The map is touched only inside the
 * synchronized loader, so concurrent callers see one another's cached results.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.alvatix.player_guide.IPlayerGuideConfig;
import com.alvatix.util.ProductionEnv;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.concurrent.ThreadSafe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ThreadSafe
final class PlayerGuideConfigImpl implements IPlayerGuideConfig
{
    private final String logTag = "PlayerGuideConfig";

    /**
     * Keys are scene ids or sub-position names. Nothing here removes entries, so a parsed object
     * stays for this instance's lifetime. A failed parse is not stored and is retried on the next
     * call.
     */
    private final Map<String, JSONObject> cache = new HashMap<>();

    private final Context context;

    PlayerGuideConfigImpl(final Context context)
    {
        // Keeping the application context rather than the passed one stops this long-lived object
        // from holding a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public AdPosConfig getAdPosConfig(final PlayerGuideScene scene)
    {
        final JSONObject onlineConfig = loadOnlineConfig(scene);
        if (onlineConfig == null)
        {
            return null;
        }

        String selfIdentity = null;
        try
        {
            // getString throws when the key is missing, so the identity stays null; hasValidConfig
            // later rejects a config with an empty identity.
            selfIdentity = onlineConfig.getString(Key.APP_IDENTITY.getName());

        } catch (JSONException e)
        {
            ProductionEnv.errorLog(logTag,
                    "Failed to getAdPosConfig onlineConfig: " + scene.getSceneId());
        }
        return new AdPosConfig(scene, selfIdentity, onlineConfig, null);
    }

    private synchronized JSONObject loadOnlineConfig(final PlayerGuideScene scene)
    {
        if (scene == null)
        {
            return null;
        }

        final String adPosId = scene.getSceneId();
        JSONObject config = cache.get(adPosId);
        if (config == null)
        {
            final String onlineString = RemoteConfigCache.INSTANCE.getString(adPosId);
            if (!TextUtils.isEmpty(onlineString))
            {
                try
                {
                    config = new JSONObject(onlineString);
                } catch (Exception e)
                {
                    // After a parse failure config is still null, so nothing is cached and the
                    // next call reads and parses the string again.
                    ProductionEnv.throwExceptForDebugging(e);
                }

            }

            if (config != null)
            {
                cache.put(adPosId, config);

                // If one sub-entry is malformed, the entries before it stay cached and the rest
                // are skipped, but the parent config is still cached and returned.
                try
                {
                    final JSONArray subAdPosArray =
                            config.optJSONArray(Key.SUB_ADPOS.getName());
                    if (subAdPosArray != null)
                    {
                        for (int i = 0; i < subAdPosArray.length(); ++i)
                        {
                            JSONObject subAdPosConfig = subAdPosArray.getJSONObject(i);
                            String subAdPosName =
                                    subAdPosConfig.getString(Key.SUB_ADPOS_NAME.getName());
                            // A sub-position whose name equals an existing key overwrites that
                            // entry.
                            cache.put(subAdPosName, subAdPosConfig);
                        }
                    }
                } catch (Exception e)
                {
                    ProductionEnv.throwExceptForDebugging(e);
                }
            }
        }

        return config;
    }

}
