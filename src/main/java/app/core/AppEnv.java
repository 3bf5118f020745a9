/*
 * Sends analytics events at once through RealtimeReporter. Each event passes the per-event
 * filters, is wrapped with the device info, package name and server time, then gzipped and
 * base64-encoded. init must run first: until then the filter map is empty, so track drops every
 * event. The filters, config and device info are volatile, so threads that call track see values
 * set on another thread.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The realtime analytics channel: events that pass the filters given to init are encoded with
 * the device info and sent at once through RealtimeReporter.
 */
public final class AppEnv {
  private static final AppEnv instance = new AppEnv();

  private Context context;
  private String packageName;
  private volatile Map<String, String> eventFilters = Collections.emptyMap();
  private volatile RealtimeConfig config = RealtimeConfig.builder().build();
  private volatile DeviceInfo deviceInfo;
  private final ReportListener reportListener = new EmptyResultListener();
  private final Reporter reporter = RealtimeReporter.getInstance();
  private ErrorListener errorListener;

  private AppEnv() {
  }

  public static AppEnv getInstance() {
    return instance;
  }

  /**
   * eventFilters maps an event name to "*" (every action) or to its actions joined by "&".
   */
  public void init(Context context, String packageName, OkHttpClient client, boolean debug,
      Map<String, String> eventFilters) {
    this.context = context;
    this.packageName = packageName;
    this.eventFilters = eventFilters;
    // This replaces any config set earlier through setRealtimeConfig with a default that carries
    // only the debug flag, so setRealtimeConfig has to be called after init.
    this.config = RealtimeConfig.builder().debug(debug).build();
    RealtimeReporter.getInstance().setClient(client);
  }

  public void setRealtimeConfig(RealtimeConfig config) {
    this.config = config;
  }

  public void setDeviceInfo(DeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  public Context getContext() {
    return context;
  }

  public RealtimeConfig getConfig() {
    return config;
  }

  public ErrorListener getErrorListener() {
    return errorListener;
  }

  public ReportListener getReportListener() {
    return reportListener;
  }

  public void track(String eventName, JSONObject properties) {
    if (!accepts(eventName, properties.optString("action", null))) {
      return;
    }
    // The same server time goes into the report's "time" field and to the reporter, so both carry
    // one value.
    long sendTime = ServerClock.getInstance().now();
    JSONObject report = new JSONObject();
    try {
      report.put("event", eventName);
      report.put("properties", properties);
      report.putOpt("device", deviceInfo == null ? null : deviceInfo.toJson());
      report.putOpt("package_name", packageName);
      report.put("time", sendTime);
      // The url is read from the config at send time, so a later setRealtimeConfig takes effect on
      // the next event.
      reporter.send(config.getUrl(), encode(report.toString()), sendTime);
    } catch (JSONException | IOException e) {
      reportListener.onError("Encode Error", e);
    }
  }

  private boolean accepts(String eventName, String action) {
    // An event missing from the map is dropped. With filter "play&pause", action "pause" is
    // accepted, while "paus", an empty action and no action are not. With "*", any action is
    // accepted, including none.
    String filter = eventFilters.get(eventName);
    if (filter == null) {
      return false;
    }
    return "*".equals(filter)
        || (!TextUtils.isEmpty(action) && Arrays.asList(filter.split("&")).contains(action));
  }

  /**
   * gzip, then base64: the server reads the form field "data" with "gzip" set to 1.
   */
  private String encode(String json) throws IOException {
    // In debug, the plain JSON is logged before it is compressed.
    if (config.isDebug()) {
      Log.d("RTReport", json);
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    GZIPOutputStream gzip = new GZIPOutputStream(bytes);
    gzip.write(json.getBytes(StandardCharsets.UTF_8));
    // Closing writes the gzip trailer. toByteArray before close would return a truncated stream
    // that the server could not inflate.
    gzip.close();
    return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
  }
}
