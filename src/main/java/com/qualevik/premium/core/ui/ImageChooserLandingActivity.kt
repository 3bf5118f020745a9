package com.qualevik.premium.core.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.qualevik.premium.core.cropimage.widgets.CropImageView
import java.io.File
import java.io.FileOutputStream

/**
 * Lets the user pick an image from the device and hands it back as the result's data; with crop
 * set, the picture is first cut to the aspect ratio (CropImageView.crop) and handed back as a file
 * in the cache.
 */
class ImageChooserLandingActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState == null) {
      val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
      startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    val picked = data?.data
    if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || picked == null) {
      setResult(RESULT_CANCELED)
      finish()
      return
    }
    val result = if (intent.getBooleanExtra(EXTRA_CROP, false)) cropped(picked) else picked
    setResult(if (result != null) RESULT_OK else RESULT_CANCELED, Intent().setData(result))
    finish()
  }

  private fun cropped(picked: Uri): Uri? {
    val source = contentResolver.openInputStream(picked)?.use { BitmapFactory.decodeStream(it) } ?: return null
    val bitmap = CropImageView.crop(source, intent.getFloatExtra(EXTRA_ASPECT_RATIO, 1f))
    val file = File(cacheDir, "crop_${System.currentTimeMillis()}.jpg")
    FileOutputStream(file).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
    return Uri.fromFile(file)
  }

  companion object {
    private const val REQUEST_PICK = 1
    private const val EXTRA_CROP = "extra.crop"
    private const val EXTRA_STYLE = "extra.style"
    private const val EXTRA_ASPECT_RATIO = "extra.aspect_ratio"

    /** Opens the chooser for the fragment; the picked image comes back to it under requestCode. */
    @JvmStatic
    fun start(fragment: Fragment, requestCode: Int, crop: Boolean, style: CropImageView.Style, aspectRatio: Float) {
      val intent = Intent(fragment.requireContext(), ImageChooserLandingActivity::class.java)
          .putExtra(EXTRA_CROP, crop)
          .putExtra(EXTRA_STYLE, style.name)
          .putExtra(EXTRA_ASPECT_RATIO, aspectRatio)
      fragment.startActivityForResult(intent, requestCode)
    }
  }
}
