/*
 * Lets the user edit a name and returns the trimmed result to the screen that started it. Each
 * edit resets UpdateUserProfileViewModel and disables save, then sends the text with the intent's
 * token to checkName after a 500 ms pause. The view model's stateLiveData drives renderState,
 * which sets the progress bar, field error, message and save item, and may list names the user can
 * tap. The save item is only captured in onPrepareOptionsMenu, so earlier state changes skip it
 * through null-safe calls.
 */
package com.qualevik.premium.feature.me.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.MainThreadHandler
import app.core.doOnTextChanged
import app.core.setSelectionEnd
import app.core.setOnFocusChange
import app.core.setVisible
import app.core.truncate
import butterknife.ButterKnife
import butterknife.OnClick
import com.qualevik.premium.core.ui.widget.FlowLayout
import app.core.UpdateUserProfileViewModel
import com.alvatix.premium.activity.NoSwipeBackBaseActivity
import com.vstatus.premium.R
import com.brarofen.base.utils.InputMethodUtil
import kotlinx.android.synthetic.main.activity_update_name.*

class UpdateUserNameActivity : NoSwipeBackBaseActivity() {
  companion object {
    /**
     * Both starters store the name under Intent.EXTRA_TEXT and the token under "extra.token", the
     * keys onCreate reads back; the caller receives the result for requestCode.
     */
    fun startForResultFromFragment(
      fragment: Fragment, requestCode: Int, originalName: String?, token: String? = null) {
      val intent = Intent(fragment.context, UpdateUserNameActivity::class.java)
        .putExtra(Intent.EXTRA_TEXT, originalName)
        .putExtra("extra.token", token)
      fragment.startActivityForResult(intent, requestCode)
    }

    fun startForResultFromActivity(
      activity: FragmentActivity, requestCode: Int, originalName: String?, token: String?) {
      val intent = Intent(activity, UpdateUserNameActivity::class.java)
        .putExtra(Intent.EXTRA_TEXT, originalName)
        .putExtra("extra.token", token)
      activity.startActivityForResult(intent, requestCode)
    }
  }

  private var saveMenuItem: MenuItem? = null
  private var token: String? = null
  private var originalName: String? = null

  private val mViewModel by lazy {
    ViewModelProviders.of(this).get(UpdateUserProfileViewModel::class.java)
  }

  // Set when a listed name is tapped and never cleared, so typing the same text by hand later
  // still matches it at save.
  private var selectedAssociatedName: String? = null

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_update_name)
    ButterKnife.bind(this, this)

    toolbar.title = ""
    setSupportActionBar(toolbar)
    toolbar.setNavigationOnClickListener { finish() }

    token = intent.getStringExtra("extra.token")
    originalName = intent.getStringExtra(Intent.EXTRA_TEXT)
    et_name.doOnTextChanged { onTextChanged(it) }
    // The hint falls back to a default string when no original name was passed.
    et_name.hint = originalName ?: getString(com.brarofen.base.R.string.default_nickname_hint)
    // setText fires the listener installed above, so the initial name also schedules a check,
    // which the runnable then skips because it equals originalName.
    et_name.setText(originalName, TextView.BufferType.EDITABLE)
    et_name.setSelectionEnd()

    // A focus change cancels any pending check.
    et_name.setOnFocusChange { MainThreadHandler.handler.removeCallbacks(checkNameRunnable) }

    mViewModel.stateLiveData.observe(this, Observer(this::renderState))
  }

  public override fun onStart() {
    super.onStart()
    InputMethodUtil.showInputMethod(et_name)
  }

  public override fun onPause() {
    super.onPause()
    InputMethodUtil.hideInputMethod(this)
  }

  private fun onTextChanged(text: CharSequence?) {
    iv_clear.isVisible = !text.isNullOrBlank()

    til_name.error = null
    tv_message.isVisible = false
    saveMenuItem?.isEnabled = false
    // Resetting on every edit keeps a result for older text from enabling save for the new text.
    mViewModel.reset()

    // Debounce the name check while the user is typing
    MainThreadHandler.handler.removeCallbacks(checkNameRunnable)
    // Typing "abc" quickly reposts the runnable on each key, so one check runs 500 ms after the
    // last keystroke.
    MainThreadHandler.handler.postDelayed(checkNameRunnable, 500L)
  }

  private val checkNameRunnable = Runnable {
    val name = et_name.text?.toString()?.trim()
    // Blank text and the unchanged original name are never sent to the view model.
    if (!name.isNullOrBlank() && name != originalName) mViewModel.checkName(token, name)
  }

  @OnClick(R.id.iv_clear)
  fun onClickClear(view: View) {
    et_name.text = null
  }

  // Only code 2 enables save and shows tv_message; 1 shows progress; 3 shows state.message as the
  // field error and lists state.names; 0 and 4 hide progress. Any other code changes nothing.
  private fun renderState(state: UpdateUserProfileViewModel.State) {
    when (state.state) {
      0 -> {
        progress_bar.isVisible = false
        saveMenuItem?.isEnabled = false
        tv_message?.setVisible(false)
      }
      1 -> {
        til_name.error = null
        progress_bar.isVisible = true
        saveMenuItem?.isEnabled = false
        tv_message?.setVisible(false)
      }
      2 -> {
        til_name.error = null
        progress_bar.isVisible = false
        saveMenuItem?.isEnabled = true
        tv_message?.setVisible(true)
      }
      3 -> {
        til_name.error = state.message
        progress_bar.isVisible = false
        saveMenuItem?.isEnabled = false
        tv_message?.setVisible(false)
        addAssociatedNames(layout_flow, state.names)
      }
      4 -> {
        progress_bar.isVisible = false
        saveMenuItem?.isEnabled = false
        tv_message?.setVisible(false)
      }
    }
  }

  private fun addAssociatedNames(flowLayout: FlowLayout, names: List<String>?) {
    // A null or empty list leaves the previous names in place; otherwise they are all replaced.
    if (names.isNullOrEmpty()) return
    flowLayout.removeAllViews()
    for (name in names) {
      val child =
        LayoutInflater
          .from(flowLayout.context)
          .inflate(R.layout.layout_associated_nickname, flowLayout, false) as TextView
      // Names longer than the truncate limit of 20 are shortened in the displayed text.
      child.text = name.truncate(20)
      flowLayout.addView(child)
      child.setOnClickListener(this::onClickAssociatedNickname)
    }
  }

  private fun onClickAssociatedNickname(view: View) {
    // The displayed, possibly truncated text is what goes into the field and into
    // selectedAssociatedName, and setText schedules a fresh check through onTextChanged.
    val text = (view as TextView).text
    selectedAssociatedName = text.toString()
    et_name.setText(text)
    et_name.setSelectionEnd()
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_save, menu)
    return true
  }

  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    saveMenuItem = menu?.findItem(R.id.menu_item_save)
    // Save stays disabled each time the menu is prepared until renderState enables it.
    saveMenuItem?.isEnabled = false
    return super.onPrepareOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.menu_item_save) {
      val result = Intent()
      val name = et_name.text?.toString()?.trim()
      result.putExtra(Intent.EXTRA_TEXT, name)
      // The flag is true only when the trimmed name equals the last tapped name exactly.
      result.putExtra("extra.is_machine_name", name == selectedAssociatedName)
      setResult(RESULT_OK, result)
      finish()
    }
    return super.onOptionsItemSelected(item)
  }
}
