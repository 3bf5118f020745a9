package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.qualevik.premium.feature.ugc.guide.CreatorGuideActivity
import com.qualevik.premium.feature.ugc.guide.GuideScene

/**
 * Decides which guide to show in a scene; the app component injects it.
 */
class GuideManager {

    /**
     * Shows the guide of the scene once: entering a topic's detail page opens the creator guide the
     * first time. Returns whether a guide was shown.
     */
    fun show(activity: Activity, scene: GuideScene): Boolean {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val key = when (scene) {
            is GuideScene.EnterTopicDetail -> KEY_CREATOR_GUIDE
        }
        if (prefs.getBoolean(key, false) || activity.isFinishing) {
            return false
        }
        prefs.edit().putBoolean(key, true).apply()
        activity.startActivity(Intent(activity, CreatorGuideActivity::class.java))
        return true
    }

    companion object {
        private const val PREFS = "guide_manager"
        private const val KEY_CREATOR_GUIDE = "creator_guide_shown"

        @JvmStatic
        val instance: GuideManager by lazy { GuideManager() }
    }
}
