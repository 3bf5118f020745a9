/*
 * Shows the signed-in user's profile as labelled rows, each opening an editor dialog or screen,
 * plus buttons that hand off to other pages. Every screen refresh goes through bind, which reads
 * the stored user info. bind runs on view creation, on each resume, on UserInfoEvent and on
 * profile-update CommonEvents. Name, gender and birthday edits go out through send to the view
 * model. Its update state is observed for the view's life: a returned profile is saved into the
 * user store and rebound, and an error is shown as a toast. The KEY_FOCUS argument can open the
 * gender or birthday chooser as soon as the view is ready.
 */
package com.qualevik.premium.feature.me.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.AccountEventReporter
import app.core.AppNavigator
import app.core.CreatorCenterLauncher
import app.core.CommonEvent
import app.core.FlagStore
import app.core.GuideHelper
import app.core.ImageLoaders
import app.core.LoginService
import app.core.ProfileTags
import app.core.ServiceLocator
import app.core.ToastHelper
import app.core.UpdateUserProfileViewModel
import app.core.UserInfoEvent
import app.core.UserManager
import app.core.getUserToken
import com.alvatix.premium.NavigationManager
import com.alvatix.premium.fragment.BaseFragment
import com.qualevik.premium.feature.login.business.entity.UpdateUserBody
import com.qualevik.premium.feature.me.activity.UpdateUserNameActivity
import com.qualevik.premium.feature.me.dialog.ChooseBirthdayDialogFragment
import com.qualevik.premium.feature.me.dialog.ChooseGenderDialogFragment
import com.qualevik.premium.feature.me.dialog.EditBioFragment
import com.qualevik.premium.feature.me.dialog.EditEmailFragment
import com.qualevik.premium.feature.me.dialog.UpdateBannerDialogFragment
import com.qualevik.premium.feature.tagview.TagView
import com.qualevik.repository.user.exception.UpdateFailedCodeException
import com.vstatus.premium.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription
import java.util.Calendar
import javax.inject.Inject

/**
 * The signed-in user's own profile page: banner, name, tags and bio, each field a row that opens its
 * editor; a change is sent to the user service and the page shows the profile it answers. Rows below
 * open the account, the creator center, the downloaded videos, the notification settings, help and
 * feedback, and the settings.
 */
class ProfileFragment : BaseFragment() {

    interface Injector {
        fun injectProfileFragment(profileFragment: ProfileFragment)
    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var flagStore: FlagStore

    @Inject
    lateinit var creatorCenter: CreatorCenterLauncher

    /**
     * Lazy, so the view model is fetched on first use while the fragment is attached. It is scoped
     * to this fragment, so it outlives a recreation of the view.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)[UpdateUserProfileViewModel::class.java]
    }

    /**
     * The running profile update, kept so that a newer send or the view's destruction can cancel
     * it.
     */
    private var updating: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).injectProfileFragment(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_profile

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.row_name).setOnClickListener {
            // The name screen starts from the current name and token and returns its result to
            // onActivityResult under REQUEST_NAME.
            UpdateUserNameActivity.startForResultFromFragment(this, REQUEST_NAME,
                userManager.getUserInfo()?.name, userManager.getUserToken())
        }
        view.findViewById<View>(R.id.row_bio).setOnClickListener {
            EditBioFragment().show(childFragmentManager, "bio")
        }
        view.findViewById<View>(R.id.row_email).setOnClickListener {
            EditEmailFragment().show(childFragmentManager, "email")
        }
        view.findViewById<View>(R.id.row_birthday).setOnClickListener { chooseBirthday() }
        view.findViewById<View>(R.id.row_gender).setOnClickListener { chooseGender() }
        // The banner row and the banner image open the same dialog, seeded with the stored banner.
        val banner = View.OnClickListener {
            UpdateBannerDialogFragment.show(childFragmentManager, userManager.getUserInfo()?.banner)
        }
        view.findViewById<View>(R.id.row_banner).setOnClickListener(banner)
        view.findViewById<View>(R.id.iv_banner).setOnClickListener(banner)
        view.findViewById<View>(R.id.btn_refresh).setOnClickListener {
            GuideHelper.getInstance(requireContext()).loadUserInfo()
        }
        view.findViewById<View>(R.id.btn_account_settings).setOnClickListener {
            AppNavigator.openAccountSettings(requireContext())
        }
        view.findViewById<View>(R.id.btn_creator_center).setOnClickListener {
            creatorCenter.openCreationCenter(requireContext())
        }
        view.findViewById<View>(R.id.btn_downloads).setOnClickListener {
            NavigationManager.openUrl(requireContext(), NavigationManager.HOME_URI + "/list/downloaded")
        }
        view.findViewById<View>(R.id.btn_notification_settings).setOnClickListener {
            AppNavigator.openNotificationSettings(requireContext())
        }
        view.findViewById<View>(R.id.btn_help_feedback).setOnClickListener {
            AppNavigator.openFeedback(requireContext())
        }
        view.findViewById<View>(R.id.btn_settings).setOnClickListener {
            AppNavigator.openSettings(requireContext())
        }
        // Observed with the view's lifecycle, so observation stops with the view and a rebuilt
        // view observes again.
        viewModel.updateState().observe(viewLifecycleOwner, Observer {
            when (it.state) {
                62 -> {
                    // State 62 replaces the stored user info with the returned result before bind
                    // reads it.
                    userManager.editor().setUserInfo(it.result).commit()
                    bind()
                }
                // On state 63, an UpdateFailedCodeException's own message is shown. Any other
                // error, or a null message, gives the generic failure text.
                63 -> ToastHelper.showShortToast(context, (it.error as? UpdateFailedCodeException)?.message
                    ?: getString(R.string.toast_operation_failed))
            }
        })
        EventBus.getDefault().register(this)
        bind()
        // Missing arguments give null and a missing key gives 0, so neither opens a chooser; only
        // 10 and 11 do.
        when (arguments?.getInt(KEY_FOCUS)) {
            FOCUS_GENDER -> chooseGender()
            FOCUS_AGE -> chooseBirthday()
        }
    }

    override fun onResume() {
        super.onResume()
        bind()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Cancelling here drops an update whose answer would otherwise arrive after the view is
        // gone.
        updating?.unsubscribe()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoEvent(event: UserInfoEvent) {
        bind()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEvent(event: CommonEvent) {
        // Any event name that begins with the profile-update prefix rebinds, so names with a
        // suffix count too.
        if (event.what.startsWith("EVENT_PROFILE_UPDATE")) bind()
    }

    private fun row(id: Int, label: Int, value: String?) {
        // The row reads as the label text, four spaces, then the value. A null or empty value is
        // replaced by the not-set string.
        requireView().findViewById<TextView>(id).text =
            getString(label) + "    " + (if (value.isNullOrEmpty()) getString(R.string.profile_not_set) else value)
    }

    private fun bind() {
        // Returns without changes when the view is gone or no user info is stored.
        val view = view ?: return
        val user = userManager.getUserInfo() ?: return
        view.findViewById<TextView>(R.id.tv_nickname).text = user.name
        view.findViewById<TextView>(R.id.tv_bio).text = user.biography
        row(R.id.row_name, R.string.profile_name, user.name)
        row(R.id.row_bio, R.string.profile_bio, user.biography)
        row(R.id.row_email, R.string.profile_email, user.email)
        // Calendar months count from 0, hence the +1. The fields follow the default time zone and
        // are not zero-padded, so month index 2 with day 5 shows as -3-5 after the year.
        row(R.id.row_birthday, R.string.birthday, if (user.isValidBirthday) Calendar.getInstance().run {
            timeInMillis = user.birthday
            "${get(Calendar.YEAR)}-${get(Calendar.MONTH) + 1}-${get(Calendar.DAY_OF_MONTH)}"
        } else null)
        row(R.id.row_gender, R.string.profile_gender, genderText(user.gender))
        row(R.id.row_banner, R.string.profile_banner, user.banner)
        user.banner?.let {
            ImageLoaders.with(this).load(it).placeholder(R.color.placeholder_color)
                .into(view.findViewById<ImageView>(R.id.iv_banner))
        }
        val tags = view.findViewById<LinearLayout>(R.id.layout_tags)
        // Cleared first because bind runs many times; without this, each call would append another
        // copy of the tags.
        tags.removeAllViews()
        for (tag in ProfileTags.buildTags(requireContext(), user, true)) {
            tags.addView(TagView(requireContext()).apply { bindData(tag) },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { marginEnd = resources.getDimensionPixelSize(R.dimen.profile_tag_padding) })
        }
    }

    /**
     * 0 and any other unknown code map to null, which row shows as not set.
     */
    private fun genderText(gender: Int): String? = when (gender) {
        1 -> getString(R.string.gender_male)
        2 -> getString(R.string.gender_female)
        3 -> getString(R.string.gender_other)
        else -> null
    }

    /** Sends the profile back with the edited fields; the answer shows through the update state. */
    private fun send(nickname: String? = null, gender: Int? = null, sexPrivate: Boolean? = null,
                     birthday: Long? = null, birthdayPrivate: Boolean? = null) {
        // Nothing is sent unless the stored profile, the token and the login uid are all present.
        // gender and sexPrivate fall back to values read from the stored profile; the other fields
        // go through as given, null when not edited.
        val profile = userManager.getUserProfile() ?: return
        val token = userManager.getUserToken() ?: return
        val uid = userManager.loginUidOf() ?: return
        // Cancels an earlier update that may still be running, so that its subscription is not
        // kept alongside the new one.
        updating?.unsubscribe()
        updating = viewModel.update(UpdateUserBody(token, gender ?: profile.level, profile.createTime,
            profile.phone, sexPrivate ?: profile.isAdult, profile.userName, nickname, birthday, birthdayPrivate), uid)
    }

    private fun chooseGender() {
        val user = userManager.getUserInfo() ?: return
        // Offers codes 1, 2 and 3. A stored 0 is passed as null, meaning there is no current
        // choice.
        ChooseGenderDialogFragment.show(childFragmentManager, listOf(1, 2, 3),
            user.gender.takeIf { it != 0 }, user.isSexPrivate,
            object : ChooseGenderDialogFragment.GenderSelectedListener {
                // switchOff is sent as the gender privacy flag. The event is tracked as soon as
                // the request starts, before any answer arrives.
                override fun onGenderSelected(gender: Int, switchOff: Boolean) {
                    send(gender = gender, sexPrivate = switchOff)
                    AccountEventReporter.trackEvent("profile.gender.succeed")
                }

                override fun onItemSelected(item: Int): Boolean = true

                // Labels each code with genderText; a code it does not know gets an empty label.
                override fun getItemText(item: Int): String = genderText(item) ?: ""
            })
    }

    private fun chooseBirthday() {
        val user = userManager.getUserInfo() ?: return
        ChooseBirthdayDialogFragment.show(childFragmentManager,
            user.birthday.takeIf { user.isValidBirthday }, user.isBirthdayPrivate,
            object : ChooseBirthdayDialogFragment.BirthdaySelectedListener {
                override fun onBirthdaySelected(year: Int, month: Int, day: Int, switchOff: Boolean) {
                    val birthday = Calendar.getInstance().apply {
                        // clear() zeroes the time of day, so the result is midnight in the default
                        // time zone. The dialog's 1-based month is turned into Calendar's 0-based
                        // one, so month 3 becomes 2.
                        clear()
                        set(year, month - 1, day)
                    }.timeInMillis
                    send(birthday = birthday, birthdayPrivate = switchOff)
                    AccountEventReporter.trackEvent("profile.birthday.succeed")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val name = data?.getStringExtra(Intent.EXTRA_TEXT)
        // Only a successful result from the name screen with a non-blank name is sent; cancelling
        // or a blank name changes nothing.
        if (requestCode == REQUEST_NAME && resultCode == Activity.RESULT_OK && !name.isNullOrBlank()) {
            send(nickname = name)
            // The machine-name flag defaults to false when the name screen did not set it.
            AccountEventReporter.trackEvent("profile.name.succeed",
                isMachineName = data.getBooleanExtra("extra.is_machine_name", false))
        }
    }

    companion object {
        /** Which editor opens with the page: ProfileTags' prompt codes (10 gender, 11 age). */
        const val KEY_FOCUS = "key.focus"
        private const val FOCUS_GENDER = 10
        private const val FOCUS_AGE = 11
        private const val REQUEST_NAME = 1
    }
}
