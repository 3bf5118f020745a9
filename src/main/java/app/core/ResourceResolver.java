/*
 * Default resolver that declines everything: canLoadResource returns false and every loader
 * returns null; subclasses may override individual methods.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public class ResourceResolver {

	public boolean canLoadResource(String resName) {
		return false;
	}

	public Typeface loadTypeface(String name, int style, String fileName) {
		return null;
	}

	public Bitmap loadBitmap(String imageName) {
		return null;
	}

	public String resolveUrl(String url) {
		return null;
	}
}
