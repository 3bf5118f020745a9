package app.core

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import com.alvatix.premium.NavigationManager

class DefaultWebListener : WebEventListener {

    companion object {

    }


    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if ( view != null && url != null ) {

            // intent
            if (url.startsWith("intent://")) {
                // If parsing gives null, the URL falls through to the later checks and finally to
                // the default false.
                val parsedIntent = IntentHelper2.parseIntent(url)
                if (parsedIntent != null) {
                    NavigationManager.launchIntent(view.context, restrictToBrowsable(parsedIntent))
                    return true
                }
            }

            // market
            if (url.startsWith("market://")) {
                val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                NavigationManager.launchIntent(view.context, marketIntent)
                return true
            }

            // share links carrying an intent parameter
            if (url.startsWith("http://share.sample-app.example") || url.startsWith("https://share.sample-app.example")) {
                val uri = Uri.parse(url)
                // A share link carrying an intent parameter launches that inner intent; with no
                // parameter, or one that fails to parse, the default false is returned.
                val intentUri = uri.getQueryParameter("intent")
                if (intentUri != null) {
                    val parsedIntent = IntentHelper2.parseIntent(intentUri)
                    if (parsedIntent != null) {
                        NavigationManager.launchIntent(view.context, restrictToBrowsable(parsedIntent))
                        return true
                    }
                }
            }

            return super.shouldOverrideUrlLoading(view, url)
        } else {
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Narrows a parsed intent before launch: it adds the browsable category, drops any explicit
     * component and selector, and clears the four URI grant flags while keeping all other flags.
     */
    private fun restrictToBrowsable(intent: Intent): Intent {
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        return intent
    }


}
