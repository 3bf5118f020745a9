package app.core;

import app.core.gzw;

public final class FeedbackInjector2 {
	/**
	 * Direct field writes, which is why apiClient and reporter are package-visible.
	 */
	public static void injectUserClient(FeedbackReporter reporter, gzw userHttpClient) {
		reporter.apiClient = userHttpClient;
	}

	public static void injectReporter(FeedbackReporter reporter, CardDataCallback value) {
		reporter.reporter = value;
	}
}
