package app.core;

import android.net.Uri;

public class UriUtils {

	public static String stripSchemeAndHost(Uri uri) {
		if (uri == null) {
			return null;
		}
		return uri.toString().replace(uri.getScheme() + "://" + uri.getHost(), "");
	}
}
