/*
 * Collects a new user's name, gender and birthday and sends them in one profile update. Each row
 * opens its own picker: the name through UpdateUserNameActivity for a result, gender and birthday
 * through dialogs whose listeners store the choice in a field. show then redraws every row from
 * those fields. Done stays disabled until a name has come back. send builds an UpdateUserBody from
 * the picks plus the stored profile for the view model, whose observed state either stores the
 * returned user info and finishes, or reports the failure and shows it as a toast.
 */
package com.qualevik.premium.feature.me.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.FlagStore
import app.core.LoginPlatform
import app.core.LoginReporter
import app.core.ServiceLocator
import app.core.ToastHelper
import app.core.UpdateUserProfileViewModel
import app.core.UserManager
import app.core.UserManagerProvider
import app.core.getUserToken
import com.alvatix.account.manager.UserManagerImpl
import com.qualevik.premium.feature.login.business.entity.UpdateUserBody
import com.qualevik.premium.feature.login.ui.activity.LoginActivity
import com.qualevik.premium.feature.me.dialog.ChooseBirthdayDialogFragment
import com.qualevik.premium.feature.me.dialog.ChooseGenderDialogFragment
import com.tordevio.base.BaseActivity
import com.vstatus.premium.R
import java.util.Calendar
import javax.inject.Inject

/**
 * Asks a newly signed-in user for the missing profile fields (PugcUriRouter opens it): the name
 * (checked on its own screen), the gender and the birthday, sent together with Done.
 */
class FillUserInfoActivity : BaseActivity() {

    interface Injector {
        fun inject(activity: FillUserInfoActivity)
    }

    @Inject
    lateinit var flagStore: FlagStore

    /**
     * Taken from UserManagerProvider in onCreate rather than injected. The click handlers and send
     * all read it.
     */
    private lateinit var userManager: UserManager

    private val viewModel by lazy { ViewModelProviders.of(this)[UpdateUserProfileViewModel::class.java] }

    /**
     * The picks of this screen; null means not picked yet, which show renders as not set.
     */
    private var nickname: String? = null
    private var gender: Int? = null
    private var birthday: Long? = null

    /**
     * Read from the extras LoginActivity puts on the intent; they tag every LoginReporter call on
     * this screen.
     */
    private val platform: String
        get() = LoginPlatform.toPlatformName(intent.getIntExtra(LoginActivity.KEY_PLATFORM, 0))
    private val from: String?
        get() = intent.getStringExtra(UserManagerImpl.KEY_FROM)
    private val loginSource: String
        get() = intent.getStringExtra(LoginActivity.KEY_LOGIN_SOURCE) ?: LoginActivity.LOGIN_SOURCE_NORMAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as Injector).inject(this)
        userManager = ServiceLocator.getService<UserManagerProvider>(applicationContext).getUserManager()
        setContentView(R.layout.activity_fill_user_info)
        findViewById<View>(R.id.row_name).setOnClickListener {
            // The name screen opens with the name picked so far, or else the account's current
            // name.
            UpdateUserNameActivity.startForResultFromActivity(this, REQUEST_NAME,
                nickname ?: userManager.getUserInfo()?.name, userManager.getUserToken())
        }
        findViewById<View>(R.id.row_gender).setOnClickListener { chooseGender() }
        findViewById<View>(R.id.row_birthday).setOnClickListener { chooseBirthday() }
        findViewById<View>(R.id.btn_done).setOnClickListener { send() }
        // In state 62 the user info in the result is committed to the UserManager and the screen
        // closes. In state 63 the failure is reported and its message shown as a toast, or a
        // generic text when there is no message. Any other state is ignored.
        viewModel.updateState().observe(this, Observer {
            when (it.state) {
                62 -> {
                    userManager.editor().setUserInfo(it.result).commit()
                    LoginReporter.reportNewUserSucceed(platform, from, loginSource)
                    finish()
                }
                63 -> {
                    LoginReporter.reportNewUserFailed(platform, from, loginSource, it.error ?: IllegalStateException())
                    ToastHelper.showShortToast(this, it.error?.message ?: getString(R.string.toast_operation_failed))
                }
            }
        })
        // Entry is reported only on a fresh start, not again on recreation.
        if (savedInstanceState == null) {
            LoginReporter.reportFillProfileEntered()
            LoginReporter.reportNewUserFillProfile(platform, from, loginSource)
        }
        show()
    }

    private fun show() {
        findViewById<TextView>(R.id.row_name).text = getString(R.string.profile_name) + "    " +
            (nickname ?: getString(R.string.profile_not_set))
        findViewById<TextView>(R.id.row_gender).text = getString(R.string.profile_gender) + "    " +
            when (gender) {
                1 -> getString(R.string.gender_male)
                2 -> getString(R.string.gender_female)
                3 -> getString(R.string.gender_other)
                else -> getString(R.string.profile_not_set)
            }
        findViewById<TextView>(R.id.row_birthday).text = getString(R.string.birthday) + "    " +
            (birthday?.let { Calendar.getInstance().run {
                timeInMillis = it
                "${get(Calendar.YEAR)}-${get(Calendar.MONTH) + 1}-${get(Calendar.DAY_OF_MONTH)}"
            } } ?: getString(R.string.profile_not_set))
        // Only a name is required; gender and birthday may stay unset.
        findViewById<View>(R.id.btn_done).isEnabled = nickname != null
    }

    private fun chooseGender() {
        // Offers codes 1, 2 and 3 with the current gender preselected. getItemText maps them to
        // male, female and other, and every item may be selected.
        ChooseGenderDialogFragment.show(supportFragmentManager, listOf(1, 2, 3), gender, false,
            object : ChooseGenderDialogFragment.GenderSelectedListener {
                override fun onGenderSelected(gender: Int, switchOff: Boolean) {
                    this@FillUserInfoActivity.gender = gender
                    LoginReporter.reportNewUserGenderSucceed(platform, from, loginSource)
                    show()
                }

                override fun onItemSelected(item: Int): Boolean = true

                override fun getItemText(item: Int): String = getString(when (item) {
                    1 -> R.string.gender_male
                    2 -> R.string.gender_female
                    else -> R.string.gender_other
                })
            })
    }

    private fun chooseBirthday() {
        ChooseBirthdayDialogFragment.show(supportFragmentManager, birthday, false,
            object : ChooseBirthdayDialogFragment.BirthdaySelectedListener {
                override fun onBirthdaySelected(year: Int, month: Int, day: Int, switchOff: Boolean) {
                    // clear() zeroes the other fields, so the value is midnight of that day in the
                    // default time zone. The dialog's month is 1-based: month 5 becomes Calendar
                    // month 4, May.
                    birthday = Calendar.getInstance().apply {
                        clear()
                        set(year, month - 1, day)
                    }.timeInMillis
                    // A single birthday pick reports all three: year, month and day.
                    LoginReporter.reportNewUserYearSucceed(platform, from, loginSource)
                    LoginReporter.reportNewUserMonthSucceed(platform, from, loginSource)
                    LoginReporter.reportNewUserDaySucceed(platform, from, loginSource)
                    show()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val name = data?.getStringExtra(Intent.EXTRA_TEXT)
        // Only a non-blank name returned with RESULT_OK for REQUEST_NAME is taken. A cancel or a
        // blank text keeps the earlier name, and Done keeps its state.
        if (requestCode == REQUEST_NAME && resultCode == RESULT_OK && !name.isNullOrBlank()) {
            nickname = name
            LoginReporter.reportNewUserNameSucceed(platform, from, loginSource)
            show()
        }
    }

    /** Sends what was filled in, with the rest of the profile as the account has it. */
    private fun send() {
        // Sending stops with no message when the profile, the token or the uid is missing.
        val profile = userManager.getUserProfile() ?: return
        val token = userManager.getUserToken() ?: return
        val uid = userManager.loginUidOf() ?: return
        // An unpicked gender falls back to the profile's level, and the other unedited fields are
        // copied from the profile. The name goes as the picked one, and the birthday as null when
        // unpicked.
        viewModel.update(UpdateUserBody(token, gender ?: profile.level, profile.createTime, profile.phone,
            profile.isAdult, profile.userName, nickname, birthday), uid)
    }

    companion object {
        private const val REQUEST_NAME = 1
    }
}
