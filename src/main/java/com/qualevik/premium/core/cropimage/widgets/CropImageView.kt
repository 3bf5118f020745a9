package com.qualevik.premium.core.cropimage.widgets

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that shows what a crop keeps: the largest centred region of the picture with the
 * crop's aspect ratio (width / height), in the crop's style.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  /** The shape a crop keeps. */
  enum class Style {
    RECTANGLE
  }

  var style = Style.RECTANGLE

  companion object {
    /** The largest centred region of source with the aspect ratio (width / height). */
    @JvmStatic
    fun crop(source: Bitmap, aspectRatio: Float): Bitmap {
      var width = source.width
      var height = (width / aspectRatio).toInt()
      if (height > source.height) {
        height = source.height
        width = (height * aspectRatio).toInt()
      }
      width = width.coerceIn(1, source.width)
      height = height.coerceIn(1, source.height)
      return Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
    }
  }
}
