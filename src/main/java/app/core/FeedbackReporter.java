/*
 * Posts a JSON feedback report to the online or staging feedback endpoint and tells the user how
 * it went. submitFeedback creates a short-lived instance. Its constructor first injects the HTTP
 * client and callback through the activity's FeedbackComponent, then picks the url from the api
 * preference, and postFeedback needs both. The returned Observable sends nothing until subscribed;
 * the request then runs on the background scheduler, and the result is handled on the main thread
 * with a snackbar, success also notifying the callback and RxBus. buildReportJson separately
 * assembles a report body from device and package data.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.config.ApiConfig;
import com.brarofen.base.config.OverridableConfig;
import com.brarofen.base.utils.RxBus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

public class FeedbackReporter {
	private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
	private final int feedbackType;
	private String apiUrl;
	private Activity activity;
	@Inject @Named("user") OkHttpClient apiClient;

	@Inject
	CardDataCallback reporter;
	public interface FeedbackComponent {
		void inject(FeedbackReporter feedbackReporter);
	}

	public static Observable<Response> submitFeedback(Activity activity, int feedbackType, String json) {
		return new FeedbackReporter(activity, feedbackType).postFeedback(json);
	}
	private FeedbackReporter(Activity activity, int feedbackType) {
		this.activity = activity;
		((FeedbackComponent) ServiceLocator.getService(activity)).inject(this);
		this.feedbackType = feedbackType;
		this.apiUrl = isOnlineApi(activity) ? ApiConfig.INSTANCE.getOnlineFeedbackApi() : ApiConfig.INSTANCE.getStagingFeedbackApi();
	}

	/**
	 * Online unless the generic config preferences hold an api value other than online; a missing
	 * value counts as online.
	 */
	private boolean isOnlineApi(Context context) {
		return TextUtils.equals("online",
				((AppComponent3)ServiceLocator.getService(context.getApplicationContext()))
						.getPreferencesProvider()
						.getPreferences(OverridableConfig.GENERIC_CONFIG_PREFERENCE_NAME)
						.getString("api", "online"));
	}

	private Observable<Response> postFeedback(final String json) {
		// defer builds and executes the request only on subscription, and again for each new
		// subscriber, so one Observable can send the report more than once.
		return Observable.defer(new Func0<Observable<Response>>() {
			@Override
			public Observable<Response> call() {
				RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
				Request request = new Request.Builder()
						.url(apiUrl).post(body).build();
				try {
					Response response = FirebasePerfOkHttpClient.execute(
							apiClient.newCall(request));
					// A reply outside 200 to 299 has its body closed and becomes an IOException
					// with the status, for example Unexpected HTTP status 500; a successful
					// Response reaches the subscriber with its body still open.
					if (!response.isSuccessful()) {
						response.body().close();
						return Observable.error(new IOException("Unexpected HTTP status " + response.code()));
					}
					return Observable.just(response);
				} catch (IOException e) {
					return Observable.error(e);
				}
			}
		}).subscribeOn(MainThreadHandler.backgroundScheduler)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(onSuccess)
				.doOnError(onError);
	}

	private void onFeedbackSent() {
		reporter.onLoadSuccess(String.valueOf(feedbackType));
		RxBus.getInstance().send(new RxBus.Event(1013));
		RxBus.getInstance().send(new RxBus.Event(1009, feedbackType));
	}

	private Action1<Response> onSuccess = new Action1<Response>() {
		@Override
		public void call(Response response) {
			onFeedbackSent();
			SnackbarHelper.makeSnackbar(activity,
					AppResources.string.video_feedback_success, Snackbar.LENGTH_LONG).show();
		}
	};

	private Action1<Throwable> onError = new Action1<Throwable>() {
		@Override
		public void call(Throwable error) {
			SnackbarHelper.makeSnackbar(activity,
					AppResources.string.video_feedback_fail, Snackbar.LENGTH_LONG).show();
			// doOnError only observes, so the error still reaches the subscriber after the
			// snackbar and the debug report.
			ProductionEnv.throwExceptForDebugging(error);
		}
	};


	/**
	 * Fields are added in order and a JSONException skips the ones left, but the partial object is
	 * still returned. Video fields are added only when args is non-null.
	 */
	public static String buildReportJson(android.content.Context context, String issueType, String message, @Nullable Bundle args) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", issueType);
			json.put("message", message);
			putVideoExtras(json, args);
			json.put("model", Build.MODEL);
			json.put("platform", "Android");
			json.put("osVersion", Build.VERSION.RELEASE);
			json.put("packageInfo", getPackageInfoString(context));
			json.put("cpuInfo", getCpuInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private static void putVideoExtras(JSONObject json, Bundle args) {
		if (args == null) {
			return;
		}
		try {
			json.put("videoUrl", args.getString("videoUrl"));
			json.put("pos", args.getString("pos"));
			json.put("serverTag", args.getString("serverTag"));
			json.put("reportMeta", args.getString("report_meta"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces text such as [pn: a.b,vn: 1.0,vc: 3]; on any exception the part built so far,
	 * possibly empty, is returned.
	 */
	private static String getPackageInfoString(android.content.Context context) {
		StringBuilder buffer = new StringBuilder();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			buffer.append("[")
					.append("pn: ").append(info.packageName).append(",")
					.append("vn: ").append(info.versionName).append(",")
					.append("vc: ").append(info.versionCode)
					.append("]");
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			return buffer.toString();
		}
	}

	/**
	 * Keeps the tokens after the first two on the first line of /proc/cpuinfo, each followed by a
	 * space. For "Processor : ARMv7 rev 1" the result is "CPU:ARMv7 rev 1 "; an IOException leaves
	 * just "CPU:".
	 */
	private static String getCpuInfo() {
		String cpuInfoPath = "/proc/cpuinfo";
		String firstLine = "";
		StringBuilder cpuInfo = new StringBuilder();
		try {
			FileReader fr = new FileReader(cpuInfoPath);
			BufferedReader reader = new BufferedReader(fr, 8192);
			firstLine = reader.readLine();
			String[] tokens = firstLine.split("\\s+");
			for (int i = 2; i < tokens.length; i++) {
				cpuInfo.append(tokens[i]).append(" ");
			}
			reader.close();
		} catch (IOException e) {
		}
		return "CPU:" + cpuInfo.toString();
	}
}
