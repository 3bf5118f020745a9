/*
 * Runs a comment input bar as a dialog docked at the bottom of the screen, with an emoji panel
 * that can take the keyboard's place. onViewCreated first stores the activity window's soft input
 * mode and sets it to keyboard hidden and no adjust, then sets the dialog window to keyboard
 * visible and resized, and onDestroy writes the stored mode back. A global layout listener on the
 * dialog's decor view measures the keyboard height, and showEmojiPanel sizes the panel from that
 * height. setupEmojiPanel connects two emoji lists, loads emojis from the local records and then
 * the comment service, and keeps the recent emoji keys as a JSON array in ConfigStore.
 */
package com.qualevik.premium.feature.comment.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.CommentDataSource
import app.core.ConfigStore
import app.core.EmojiAdapter
import app.core.EmojiBean
import app.core.EmojiRecordRepository
import app.core.EmojiReporter
import app.core.toEmojiBean
import app.core.toEmojiPageList
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.qualevik.premium.feature.comment.ui.widget.CommentEditText
import com.vstatus.premium.R
import org.json.JSONArray
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

/**
 * 输入框实现
 */
abstract class AbsInputBarFragment : BaseDialogFragment(), ViewTreeObserver.OnGlobalLayoutListener,
    CommentEditText.Callback {
  private var rootView: View? = null
  private var dialogDecorView: View? = null
  private var contentView: View? = null
  private var dialogWindow: Window? = null
  private var activityContentView: View? = null
  private var activityWindow: Window? = null
  /**
   * The activity's mode from before the bar opened. It is 0 when there was no activity or window,
   * and then nothing is restored because the window is null.
   */
  private var originalSoftInputMode: Int = 0
  /**
   * Last measured keyboard height in pixels. It stays 0 until a layout pass sees the visible frame
   * end above the bottom of the activity content.
   */
  private var keyboardHeight: Int = 0

  /** The emoji pages of the comment service (zmoji), kept as emoji records. */
  @Inject
  lateinit var emojiDataSource: CommentDataSource

  /**
   * Read by loadEmojis. Its whole content is replaced when the service returns a page that needs
   * an update.
   */
  @Inject
  lateinit var emojiRecords: EmojiRecordRepository

  /** Keeps the recently used emoji keys (KEY_QUICK_BAR_EMOJI_LIST), newest first. */
  @Inject
  lateinit var localConfig: ConfigStore

  /**
   * Unsubscribed in onDestroy so that no later result reaches the adapters.
   */
  private var emojiLoad: Subscription? = null
  /**
   * Holds only emojis found in allAdapter's items, picked by the kept recent keys.
   */
  private val recentAdapter = EmojiAdapter()
  private val allAdapter = EmojiAdapter()
  
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // 输入框需要放到最底部
    dialog?.window?.setGravity(Gravity.BOTTOM)
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The activity window is set up first, so the activity's own mode is stored before the dialog
    // opens the keyboard.
    setupActivityWindow()
    setupDialogWindow()
  }
  
  private fun setupActivityWindow() {
    activityWindow = activity?.window
    activityContentView = activityWindow?.decorView?.findViewById(android.R.id.content)
    originalSoftInputMode = activityWindow?.attributes?.softInputMode ?: 0
    // Keeps the activity under the dialog from being resized or panned by the keyboard that the
    // bar opens.
    activityWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
  }
  
  private fun restoreSoftInputMode() {
    activityWindow?.setSoftInputMode(originalSoftInputMode)
  }
  
  private fun setupDialogWindow() {
    dialogWindow = dialog?.window
    // Only the dialog window is resized, so the bottom bar stays just above the keyboard.
    dialogWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    dialogDecorView = dialogWindow?.decorView
    contentView = dialogDecorView?.findViewById<FrameLayout>(android.R.id.content)
    rootView = view
    // Removed again in onDestroy. Until then, each layout pass updates keyboardHeight.
    dialogDecorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
  }
  
  /**
   * Example: activity content 2000 px high, visible frame bottom at 1200 gives keyboardHeight 800.
   * With the keyboard closed, the bottom at 2000 gives 0. A negative difference is ignored.
   */
  override fun onGlobalLayout() {
    if (contentView == null || dialogDecorView == null || activityContentView == null) {
      return
    }
    val rect = Rect()
    dialogDecorView?.getWindowVisibleDisplayFrame(rect)
    val windowHeight = activityContentView!!.height
    val heightDifference = windowHeight - rect.bottom
    if (heightDifference >= 0 && heightDifference != keyboardHeight) {
      keyboardHeight = heightDifference
    }
  }
  
  override fun onDestroy() {
    super.onDestroy()
    emojiLoad?.unsubscribe()
    // Returns the activity to the mode it had before the bar opened.
    restoreSoftInputMode()
    dialogDecorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
  }
  
  override fun onKey(keyCode: Int, event: KeyEvent?): Boolean {
    // Back closes the bar, and returning true consumes the key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismiss()
      return true
    }
    return false
  }
  
  /**
   * Joins the bar's emoji key (btn_emoji) and panel (emoji_panel, in the keyboard's place): the
   * recently used emojis (emoji_recent) above all the emojis of the emoji records (emoji_list),
   * which the comment service's newer emoji page replaces. A tap puts the emoji in the input and
   * makes it the most recent. The panel opens at once when showPanel is set.
   */
  protected fun setupEmojiPanel(view: View, input: EditText, positionSource: String?, showPanel: Boolean) {
    val panel = view.findViewById<View>(R.id.emoji_panel)
    val key = view.findViewById<TextView>(R.id.btn_emoji)
    view.findViewById<RecyclerView>(R.id.emoji_recent).apply {
      layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
      adapter = recentAdapter
    }
    view.findViewById<RecyclerView>(R.id.emoji_list).apply {
      // Seven emojis per row.
      layoutManager = GridLayoutManager(context, 7)
      adapter = allAdapter
    }
    // Builds one click listener per list. The tab name ("recent" or "all") only tells the report
    // which list was tapped.
    val listener = { tab: String ->
      object : EmojiAdapter.OnEmojiClickListener {
        override fun onEmojiClick(emojiBean: EmojiBean, position: Int) {
          // Uses the emoji code, else the key. An emoji with neither is ignored.
          val code = emojiBean.emojiCode ?: emojiBean.key ?: return
          // In place of the selection, or at the end when the input has no cursor.
          val start = if (input.selectionStart < 0) input.length() else minOf(input.selectionStart, input.selectionEnd)
          input.text.replace(start, maxOf(start, input.selectionEnd), code)
          EmojiReporter.reportEmojiClick(emojiBean.key ?: code, position, tab, positionSource)
          // Only emojis with a key can become recent.
          emojiBean.key?.let { addRecent(it) }
        }
      }
    }
    recentAdapter.listener = listener("recent")
    allAdapter.listener = listener("all")
    key.setOnClickListener {
      // Toggles from the panel's current visibility: a hidden panel opens, and a visible one hands
      // back to the keyboard.
      val open = panel.visibility != View.VISIBLE
      showEmojiPanel(panel, key, input, open)
      onEmojiKeyClick(open)
    }
    if (showPanel) {
      showEmojiPanel(panel, key, input, true)
    }
    // Runs again on each call and replaces emojiLoad without ending an earlier load.
    loadEmojis()
  }

  /** The emoji key was tapped: open says whether the panel opened (else the keyboard came back). */
  protected open fun onEmojiKeyClick(open: Boolean) {
  }

  private fun showEmojiPanel(panel: View, key: TextView, input: EditText, open: Boolean) {
    val keyboard = input.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Opening hides the keyboard and shows the panel. Closing hides the panel, focuses the input
    // and asks for the keyboard again.
    if (open) {
      keyboard.hideSoftInputFromWindow(input.windowToken, 0)
      // The panel takes the keyboard's place, as high as the keyboard was.
      if (keyboardHeight > 0) panel.layoutParams.height = keyboardHeight
      panel.visibility = View.VISIBLE
      key.setText(R.string.input_bar_keyboard)
    } else {
      panel.visibility = View.GONE
      key.setText(R.string.input_bar_emoji)
      // The input needs focus before showSoftInput can open the keyboard for it.
      input.requestFocus()
      keyboard.showSoftInput(input, 0)
    }
  }

  /** Shows the kept emoji records, then those of a newer emoji page, if the service has one. */
  private fun loadEmojis() {
    // The service is asked for the page after the highest kept version, or version 0 when no
    // records exist. startWith sends the kept records first, so the panel fills at once and may
    // update once more. A page that needs an update clears the records, inserts the new ones and
    // reads them back.
    emojiLoad = emojiRecords.getAll().flatMap { kept ->
      val version = kept.maxOfOrNull { it.version } ?: 0
      emojiDataSource.getZmojiPage(version)
        .flatMap { page ->
          val newer = page.toEmojiPageList()
          if (newer == null || !newer.needUpdate) Observable.just(kept)
          else emojiRecords.clear().flatMap { emojiRecords.insert(newer.records) }.flatMap { emojiRecords.getAll() }
        }
        // Offline, or refused, the kept emojis stay.
        .onErrorReturn { kept }
        .startWith(kept)
    }.map { records -> records.map { it.toEmojiBean() } }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ emojis ->
        allAdapter.items = emojis
        allAdapter.notifyDataSetChanged()
        // Runs after allAdapter is filled, because recents are resolved from its items.
        showRecents()
      }, { })
  }

  private fun recentKeys(): List<String> {
    // The keys are kept as a JSON array string. A missing entry reads as an empty list.
    val kept = JSONArray(localConfig.getString2(KEY_QUICK_BAR_EMOJI_LIST, null) ?: "[]")
    return (0 until kept.length()).map { kept.getString(it) }
  }

  private fun addRecent(key: String) {
    // Moves or adds the key to the front and drops duplicates. Example: [a, b, c] with b tapped
    // becomes [b, a, c]. With 8 keys kept, a new key pushes out the oldest.
    val keys = (listOf(key) + recentKeys().filter { it != key }).take(MAX_RECENT_EMOJIS)
    localConfig.putString2(KEY_QUICK_BAR_EMOJI_LIST, JSONArray(keys).toString())
    showRecents()
  }

  private fun showRecents() {
    // Keys whose emoji is not loaded are skipped in the view but stay stored.
    recentAdapter.items = recentKeys().mapNotNull { key -> allAdapter.items.firstOrNull { it.key == key } }
    recentAdapter.notifyDataSetChanged()
  }

  override fun getDialogWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
  
  /**
   * Full width, and only as high as its content, so the bar sits at the bottom.
   */
  override fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT
  
  fun isFullScreen(): Boolean = false

  companion object {
    private const val KEY_QUICK_BAR_EMOJI_LIST = "KEY_QUICK_BAR_EMOJI_LIST"
    private const val MAX_RECENT_EMOJIS = 8
  }
}
