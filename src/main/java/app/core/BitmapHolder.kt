/*
 * Wraps one Android Bitmap in one read-only property.
 */
package app.core

import android.graphics.Bitmap

class BitmapHolder(val bitmap: Bitmap)
