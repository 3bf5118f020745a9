/*
 * Lets the user change an email address: typing toggles the confirm button, and confirming checks
 * the format and then asks for confirmation in a dialog. Only a Yes sends an update built from the
 * cached profile plus the cleaned address. A zero result code stores the address as both email and
 * pending email, posts a profile event and closes the fragment; any other code, or any error, is
 * logged and reported. Injection in onCreate must come before onViewCreated binds the views and
 * wires the watcher.
 */
package com.qualevik.premium.feature.me.dialog

import android.content.DialogInterface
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
import app.core.BaseDialog
import app.core.CommonEvent
import app.core.EmailValidator
import org.greenrobot.eventbus.EventBus
import app.core.ServiceLocator
import app.core.TextInputHelper
import app.core.TextSanitizer
import app.core.ToastHelper
import app.core.UserManager
import app.core.Validator
import app.core.getUserToken
import rx.android.schedulers.AndroidSchedulers

class EditEmailFragment : AbsInputBarFragment() {

    @Inject
    lateinit var mUserManager: UserManager
    @Inject
    lateinit var mUserApi: Validator

    @BindView(R.id.editText)
    lateinit var mEditText: CommentEditText
    @BindView(R.id.btn_confirm)
    lateinit var mBtnConfirm: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The locator must return this fragment's Injector, or the cast throws; the injected
        // fields are needed by setupInput and by confirm.
        val injector = ServiceLocator.getService(context) as Injector
        injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must run before setupInput, which uses the bound lateinit views.
        ButterKnife.bind(this, view)
        setupInput()
    }

    override fun onPause() {
        super.onPause()
        InputMethodUtil.hideInputMethod(mEditText)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_email
    }

    private fun setupInput() {
        // Stays disabled until the field holds non-blank text.
        mBtnConfirm.isEnabled = false
        InputMethodUtil.showInputMethod(mEditText)
        mEditText.setOnKeyImeChangedListener(this)
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only or null text keeps confirm disabled.
                mBtnConfirm.isEnabled = !isEmailEmpty()
            }
        })
        // No prefill happens here, so the cursor simply moves to the end of whatever the field
        // holds.
        TextInputHelper.placeCursorAtEnd(mEditText)
    }

    private fun isEmailEmpty(): Boolean {
        return mEditText.text?.trim()?.isEmpty() ?: true
    }

    @OnClick(R.id.btn_confirm)
    fun onConfirmClick(v: View) {
        // The format check runs on the raw text, while the value actually sent is the cleaned form
        // of that text.
        if (!EmailValidator.isValid(mEditText.text.toString())) {
            ToastHelper.showShortToast(context, resources.getString(com.brarofen.base.R.string.edit_email_error_tips))
            return
        }
        // The prompt is cancelable, so it can close without either button running, which leaves
        // the edit open.
        BaseDialog.Builder(context)
                .setCancelable(true)
                .setMessage(com.brarofen.base.R.string.email_edit_tips)
                .setPositiveButton(com.brarofen.base.R.string.yes, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        // The token is read when Yes is pressed; if it is absent, nothing is sent
                        // and the fragment stays open.
                        mUserManager.getUserToken()?.let {
                            updateEmail(it, TextSanitizer.clean(mEditText.text.toString()))
                        }
                    }
                })
                .setNegativeButton(com.brarofen.base.R.string.no, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // No closes both the prompt and this fragment, discarding the typed
                        // address.
                        dialog.dismiss()
                        dismiss()
                    }
                })
                .show()
    }

    private fun updateEmail(userToken: String, email: String) {
        // Without a cached profile, the update is skipped with no feedback.
        mUserManager.userProfile?.let { user ->
            val updateUser = UpdateUserBody(userToken, user.level, user.createTime, user.phone,
                    user.isAdult, email)
            // Handled on the main thread, so the toast and dismiss touch the UI safely from the
            // callback.
            mUserApi.updateUser(updateUser)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A nonzero code is toasted and reported as a failure, and the fragment
                        // stays open for a retry.
                        if (it.code != 0) {
                            ToastHelper.showShortToast(context, it.message)
                            onUpdateFailed(UpdateFailedCodeException(it.code,
                                    it.message ?: "Illegal code: ${it.code}"))
                        } else {
                            // Email and pending email are both set to the same value, and only
                            // after the server returns a zero code.
                            mUserManager.editor().setEmail(email)
                                    .setPendingEmail(email)
                                    .commit()
                            EventBus.getDefault().post(CommonEvent("EVENT_PROFILE_UPDATE_EMAIL", 0, 0, email))
                            // The fragment closes only on success; both failure paths leave it
                            // open.
                            dismiss()
                            AccountEventReporter.trackEvent("profile.email.succeed")
                        }
                    }, this::onUpdateFailed)
        }
    }

    private fun onUpdateFailed(e: Throwable) {
        // Only logs and reports; errors from the observable itself show no toast to the user.
        ProductionEnv.printStacktrace(e)
        AccountEventReporter.reportError("profile.email.failed", e)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

    interface Injector {
        fun inject(fragment: EditEmailFragment)
    }
}
