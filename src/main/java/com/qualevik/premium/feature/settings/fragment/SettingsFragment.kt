/*
 * Builds the language list from the supported tags and marks the configured one. It also wires the
 * privacy policy, terms of service and About rows. Picking a language stores it, then recreates
 * the activity.
 */
package com.qualevik.premium.feature.settings.fragment

import android.os.Bundle
import android.view.View
import android.widget.ListView
import app.core.AboutDialog
import app.core.ConfigStore
import app.core.EventReporter2
import app.core.FlagStore
import app.core.LocaleUtils
import app.core.PrivacyPolicyOpener
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.TermsOfServiceOpener
import app.core.UserManager
import com.alvatix.premium.adapter.SettingListAdapter
import com.alvatix.premium.configs.Config
import com.alvatix.premium.fragment.BaseFragment
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The app's settings page, injected by the activity component: the app language, privacy policy,
 * terms of service and About.
 */
class SettingsFragment : BaseFragment() {

    interface Injector {
        fun injectSettingsFragment(settingsFragment: SettingsFragment)
    }

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var flagStore: FlagStore

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var eventReporter: EventReporter2

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).injectSettingsFragment(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tag is compared to this value by equality; when none match, no row is marked.
        val current = LocaleUtils.getConfiguredLanguage()
        // Each language is named in its own language.
        val adapter = SettingListAdapter(0, LocaleUtils.supportedLanguages.map {
            val locale = LocaleUtils.parseLocale(it)
            // For example, a tag that parses to the French locale shows as "français".
            SettingListAdapter.SelectableItem(SettingListAdapter.SettingEntry(locale.getDisplayName(locale), locale), it == current)
        })
        val languageList = view.findViewById<ListView>(R.id.language_list)
        languageList.adapter = adapter
        languageList.setOnItemClickListener { _, _, position, _ ->
            val language = adapter.getSetting(position).value.localeTag
            // Both writes come before recreate below, so the new value is already stored when the
            // screen starts again.
            Config.setLanguageCode(language)
            LocaleUtils.currentLanguage.set(language)
            // The screen is created again, and its start applies the language.
            requireActivity().recreate()
        }
        view.findViewById<View>(R.id.privacy_policy).setOnClickListener {
            // Titles come from this fragment's string resources, in the language currently
            // applied.
            PrivacyPolicyOpener.getInstance(requireContext()).openPrivacyPolicy(getString(R.string.privacy_policy_title))
        }
        view.findViewById<View>(R.id.terms_of_service).setOnClickListener {
            TermsOfServiceOpener.getInstance(requireContext()).openTermsOfService(getString(R.string.settings_terms_of_service))
        }
        // A new dialog is made on each tap.
        view.findViewById<View>(R.id.about).setOnClickListener { AboutDialog(requireContext()).show() }
    }
}
