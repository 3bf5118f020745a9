/*
 * Shows up to three picked images, each in an ImageSlot that starts uploading as soon as it is
 * added, followed by an add button that hides once all three slots are used. addImage records each
 * image's URI string as pending with a null token. It also forwards the slot's taps to the outer
 * ItemClickListener and wires upload callbacks that either store the token or drop the entry, then
 * publish an UploadResult through LiveData. observeResults, getUploadedTokens and
 * hasPendingUploads all read the same tokensByUri map.
 */
package com.qualevik.feedback.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.core.FeedbackResources
import app.core.SearchArticleHolder
import app.core.UploadResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 选择图片展示区（包括 3 个位置以及加号按钮）
 */
class ImagePickerView : LinearLayout {
    
    companion object {
        /**
         * Upper bound checked by addImage and updateAddButtonVisibility; once three slots exist,
         * further addImage calls are ignored.
         */
        private const val MAX_IMAGE_COUNT = 3
    }
    
    private lateinit var mAddBtn: ImageView
    private val slots = mutableListOf<ImageSlot>()
    private var itemClickListener: ItemClickListener? = null
    private val results = MutableLiveData<UploadResult>()
    /**
     * Keyed by URI string: a null value means the upload is still pending, and a string is the
     * finished token. Failed or cancelled uploads are removed. The map keeps insertion order, and
     * a URI added twice shares one entry, reset to pending.
     */
    private val tokensByUri = mutableMapOf<String, String?>()
    
    constructor(context: Context) : super(context) {
        initViews(context)
    }
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }
    
    private fun initViews(context: Context) {
        // 创建添加按钮
        mAddBtn = ImageView(context).apply {
            setImageResource(FeedbackResources.Drawable.ic_feedback_pic_add)
        }
        // The add button is a fixed square of image_slot_size with margins on the top, left and
        // right only; its click is only forwarded to the listener.
        val params = LayoutParams(
            context.resources.getDimensionPixelSize(FeedbackResources.Dimension.image_slot_size),
            context.resources.getDimensionPixelSize(FeedbackResources.Dimension.image_slot_size)
        )
        params.topMargin = context.resources.getDimensionPixelOffset(FeedbackResources.Dimension.image_slot_margin)
        params.leftMargin = context.resources.getDimensionPixelOffset(FeedbackResources.Dimension.image_slot_margin)
        params.rightMargin = context.resources.getDimensionPixelOffset(FeedbackResources.Dimension.image_slot_margin)
        addView(mAddBtn, params)
        // 为添加按钮设置点击监听
        mAddBtn.setOnClickListener {
            itemClickListener?.onAddClick(it)
        }
    }
    
    private fun updateAddButtonVisibility() {
        // Example: with 2 slots the button is VISIBLE; after the third addSlot it becomes GONE,
        // and deleting a slot brings it back.
        mAddBtn.visibility = if (slots.size < MAX_IMAGE_COUNT) VISIBLE else GONE
    }

    /**
     * Each upload success, error or cancel emits one UploadResult; a null token means the image
     * ended without a token.
     */
    fun observeResults(owner: LifecycleOwner, observer: Observer<UploadResult>) {
        results.observe(owner, observer)
    }

    fun addImage(uri: Uri) {
        if (slots.size >= MAX_IMAGE_COUNT) return
        // 立即登记，便于 UI 立判“上传中”
        val key = uri.toString()
        tokensByUri[key] = null
        val context = context
        val imageSlot = ImageSlot(context)
        imageSlot.setOnClickListener(object : ImageSlot.ClickListener {
            override fun onSlotClick(slot: ImageSlot) {
                itemClickListener?.onSlotClick(slot)
            }
            override fun onDeleteClick(view: View) {
                removeSlot(imageSlot)
            }
        })
        imageSlot.setImageUploadListener(object : SearchArticleHolder.UploadListener {
            override fun onUploadSuccess(token: String) {
                // LiveData.setValue is main-thread only, so these upload callbacks must arrive on
                // the main thread.
                tokensByUri[uri.toString()] = token
                results.setValue(UploadResult(uri.toString(), token))
            }

            override fun onUploadError(error: Throwable?) {
                // Error and cancel both drop the entry, so the image counts neither as pending nor
                // as uploaded, and observers get a null token.
                tokensByUri.remove(uri.toString())
                results.setValue(UploadResult(uri.toString(), null))
            }

            override fun onUploadCancelled() {
                tokensByUri.remove(uri.toString())
                results.setValue(UploadResult(uri.toString(), null))
            }
        })
        // The upload listener is set before loadImage, which starts the upload, so any callback
        // from that upload finds the listener in place.
        imageSlot.loadImage(uri)
        addSlot(imageSlot)
    }
    fun getCurrentCount(): Int = slots.size

    fun getUploadedTokens(): Array<String> {
        val tokens = mutableListOf<String>()
        // Collects only finished tokens, in insertion order; for example, entries {a: t1, b: null,
        // c: t3} give [t1, t3].
        tokensByUri.forEach { (_, t) -> t?.let { tokens.add(it) } }
        return tokens.toTypedArray()
    }

    fun hasPendingUploads(): Boolean {
        if (tokensByUri.isEmpty()) return false
        // True while at least one image is still waiting for its token.
        return tokensByUri.any { it.value == null }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        slots.clear()
        tokensByUri.clear()
    }

    
    private fun addSlot(imageSlot: ImageSlot) {
        slots.add(imageSlot)
        // Index 0 puts each new slot in front of the existing children, so the add button, added
        // first in initViews, always stays last.
        addView(imageSlot, 0, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        updateAddButtonVisibility()
    }
    
    private fun removeSlot(imageSlot: ImageSlot) {
        slots.remove(imageSlot)
        removeView(imageSlot)
        updateAddButtonVisibility()
    }
    
    fun setOnItemClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }

    
    /**
     * Host callbacks: onAddClick receives the add button view and onSlotClick the tapped slot;
     * deletes are handled inside this view.
     */
    interface ItemClickListener {
        fun onAddClick(v: View)
        fun onSlotClick(slot: ImageSlot)
    }
}
