/*
 * Displays one picked image with a close button and owns a SearchArticleHolder that uploads it.
 * loadImage stores the URI, draws the image with Glide and starts the upload. The close button
 * cancels the upload before calling onDeleteClick, which lets the parent remove the slot. The
 * upload listener is only passed through to the holder, and the holder is released when the view
 * detaches.
 */
package com.qualevik.feedback.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.R
import app.core.SearchArticleHolder
import com.bumptech.glide.Glide

/**
 * 选择图片展示区单个位置
 */
class ImageSlot : ConstraintLayout {
    
    private lateinit var mImageView: ImageView
    private lateinit var mCloseBtn: ImageView
    private var clickListener: ClickListener? = null
    /**
     * Created once in initViews and bound to this view.
     */
    private var uploader: SearchArticleHolder? = null
    private var imageUri: Uri? = null
    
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
        // Inflating with attachToRoot true adds the layout's children directly to this
        // ConstraintLayout, which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.image_slot, this, true)
        // 绑定核心层上传持有者
        uploader = SearchArticleHolder(context, this)

        mImageView = findViewById(R.id.image)
        mCloseBtn = findViewById(R.id.closeBtn)
        
        // 为图片设置点击监听
        mImageView.setOnClickListener {
            clickListener?.onSlotClick(this)
        }
        
        // 为关闭按钮设置点击监听
        mCloseBtn.setOnClickListener { view->
            // 提交核心层删除上传
            uploader?.cancel()
            // cancel runs before onDeleteClick, so the upload is stopped before the parent removes
            // this slot.
            clickListener?.onDeleteClick(view)
        }
    }
    
    fun loadImage(uri: Uri) {
        this.imageUri = uri
        Glide.with(context)
            .load(uri)
            .into(mImageView)
        // 提交上传
        uploader?.upload(uri)
    }

    fun getImageUri(): Uri? = imageUri

    fun getUploadedToken(): String? = uploader?.getToken()
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener stops a detached slot from calling back into its parent; the
        // holder is released on every detach.
        this.clickListener = null
        uploader?.release()
    }
    
    /**
     * This is an overload of View.setOnClickListener taking a ClickListener, not an override, so
     * plain view clicks are unaffected.
     */
    fun setOnClickListener(listener: ClickListener) {
        this.clickListener = listener
    }
    
    fun setImageUploadListener(listener: SearchArticleHolder.UploadListener) {
        // Passed straight to the holder; this view keeps no reference to the listener.
        uploader?.setUploadListener(listener)
    }
    
    interface ClickListener {
        fun onSlotClick(slot: ImageSlot)
        fun onDeleteClick(v: View)
    }
}
