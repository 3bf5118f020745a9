/*
 * Lets the user edit a profile bio in an input bar: the field is prefilled from the stored
 * profile, the keyboard is shown, and each edit both toggles the confirm button and warns once the
 * text passes a remotely configured length limit. Confirming sends an update built from the cached
 * profile plus the cleaned text. A zero result code stores the bio locally, posts a profile event
 * and closes the fragment. Injection in onCreate must come before onViewCreated, because
 * setupInput and both listeners read the injected fields and the bound views.
 */
package com.qualevik.premium.feature.me.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.qualevik.premium.feature.comment.ui.fragment.AbsInputBarFragment
import com.qualevik.premium.feature.comment.ui.widget.CommentEditText
import com.qualevik.premium.feature.login.business.entity.UpdateUserBody
import com.qualevik.repository.user.exception.UpdateFailedCodeException
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R
import com.brarofen.base.utils.InputMethodUtil
import javax.inject.Inject
import app.core.AccountEventReporter
import app.core.CommonEvent
import org.greenrobot.eventbus.EventBus
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.TextInputHelper
import app.core.TextSanitizer
import app.core.ToastHelper
import app.core.UserManager
import app.core.Validator
import app.core.getUserToken
import rx.android.schedulers.AndroidSchedulers

class EditBioFragment : AbsInputBarFragment() {

    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    @Inject
    lateinit var mUserManager: UserManager
    @Inject
    lateinit var mUserApi: Validator

    @BindView(R.id.editText)
    lateinit var mEditText: CommentEditText

    @BindView(R.id.btn_confirm)
    lateinit var mBtnConfirm: ImageView

    // Maximum bio length, read from remote config
    private val mBioInputThreshold by lazy {
        mRemoteConfig.getInt("KEY_PROFILE_BIO_INPUT_THRESHOLD", 100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The service locator must return an Injector, or this cast throws; injecting here fills
        // the fields before onViewCreated reads them.
        val injector = ServiceLocator.getService(context) as Injector
        injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must run before setupInput, which touches the bound lateinit views.
        ButterKnife.bind(this, view)
        setupInput()
    }

    override fun onPause() {
        super.onPause()
        InputMethodUtil.hideInputMethod(mEditText)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_bio
    }

    private fun setupInput() {
        // Stays disabled until a text change produces non-blank content.
        mBtnConfirm.isEnabled = false
        InputMethodUtil.showInputMethod(mEditText)

        mEditText.setOnKeyImeChangedListener(this)
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Called only for its warning toast; the Boolean is dropped, so typing past the
                // limit is allowed here and is blocked only at confirm.
                isOverLimit()
            }

            override fun afterTextChanged(s: Editable?) {
                mBtnConfirm.isEnabled = !isBioEmpty()
            }
        })

        val user = mUserManager.userProfile
        // The watcher is already attached, so a non-blank prefill fires afterTextChanged and
        // enables confirm at once.
        user?.phone?.let { mEditText.setText(it) }
        TextInputHelper.placeCursorAtEnd(mEditText)
    }

    private fun isBioEmpty(): Boolean {
        // The text is trimmed first, so whitespace-only input counts as empty, and a null text
        // also counts as empty.
        return mEditText.text?.trim()?.isEmpty() ?: true
    }

    private fun isOverLimit(): Boolean {
        // Compares the untrimmed length, so with a limit of 100 a 101-character text that includes
        // spaces still trips the warning.
        if ((mEditText.text?.length ?: 0) > mBioInputThreshold) {
            // The limit serves both as the plural quantity and as the format argument.
            val template = context?.resources?.getQuantityString(com.brarofen.base.R.plurals.comment_input_out_of_limit, mBioInputThreshold, mBioInputThreshold)
            ToastHelper.showShortToast(context, template)
            return true
        }
        return false
    }

    @OnClick(R.id.btn_confirm)
    fun onConfirmClick(v: View) {
        // When the text is too long, the toast repeats and nothing is sent.
        if (isOverLimit()) return

        InputMethodUtil.hideInputMethod(mEditText)

        // With no token, nothing is sent and the fragment stays open.
        mUserManager.getUserToken()?.let {
            updateBio(it, TextSanitizer.clean(mEditText.text.toString()))
        }
    }

    private fun updateBio(userToken: String, bio: String) {
        // Without a cached profile, the request is skipped with no feedback.
        mUserManager.userProfile?.let { user ->
            val updateUser = UpdateUserBody(userToken, user.level, user.createTime, bio,
                    user.isAdult, user.userName)
            // The result is observed on the main thread, so the toast and dismiss run on the UI
            // thread.
            mUserApi.updateUser(updateUser)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A nonzero code is a rejection: its message is toasted and reported, and
                        // the fragment stays open for another try.
                        if (it.code != 0) {
                            ToastHelper.showShortToast(context, it.message)
                            onUpdateFailed(UpdateFailedCodeException(it.code,
                                    it.message ?: "Illegal code: ${it.code}"))
                        } else {
                            // The local profile changes only after a zero code, and listeners then
                            // receive the new bio in the event.
                            mUserManager.editor().setBio(bio).commit()
                            EventBus.getDefault().post(CommonEvent("EVENT_PROFILE_UPDATE_BIO", 0, 0, bio))
                            dismiss()
                            AccountEventReporter.trackEvent("profile.bio.succeed")
                        }
                    }, this::onUpdateFailed)
        }
    }

    private fun onUpdateFailed(e: Throwable) {
        // Only logs and reports; errors raised by the observable itself reach here without any
        // toast.
        ProductionEnv.printStacktrace(e)
        AccountEventReporter.reportError("profile.bio.failed", e)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

    interface Injector {
        fun inject(fragment: EditBioFragment)
    }
}
