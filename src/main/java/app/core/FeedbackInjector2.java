/*
 * Assigns the HTTP client and the result callback fields of a FeedbackReporter directly, one field
 * per method.
 */
package app.core;

import okhttp3.OkHttpClient;

public final class FeedbackInjector2 {
	public static void injectUserClient(FeedbackReporter reporter, OkHttpClient userHttpClient) {
		reporter.apiClient = userHttpClient;
	}

	public static void injectReporter(FeedbackReporter reporter, CardDataCallback value) {
		reporter.reporter = value;
	}
}
