package app.core;

import android.net.Uri;

public class UriUtils {

	public static String stripSchemeAndHost(Uri uri) {
		if (uri == null) {
			return null;
		}
		return uri.toString().replace(uri.getScheme() + "://" + uri.getHost(), "");
	}

	/**
	 * The url of a list that an in-app link names (its host ends in ".local") as the path and query
	 * that the API host serves; any other url as it is.
	 */
	public static String toApiUrl(String url) {
		Uri uri = url == null ? null : Uri.parse(url);
		return uri != null && uri.getHost() != null && uri.getHost().endsWith(".local")
				? stripSchemeAndHost(uri) : url;
	}
}
