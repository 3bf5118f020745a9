/*
 * Collects an event name and an ordered map of properties, spreads JSON meta strings into that
 * map, and on reportEvent sends the builder itself to the app's EventReporter2. Properties and the
 * action share one map, so a later key, including one from meta, replaces the earlier value.
 */
package com.alvatix.premium.log;

import android.text.TextUtils;

import app.core.EventReporter2;
import app.core.ReportEvent;
import app.core.ServiceLocator;

import com.alvatix.util.ProductionEnv;
import com.brarofen.base.config.GlobalConfig;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an analytics event and reports it through the app's EventReporter2.
 */
public class ReportPropertyBuilder implements ReportEvent {

  private String eventName;
  private Map<String, Object> properties;

  /**
   * This and the five factories below each return a new empty builder; none of them shares an
   * instance.
   */
  public static ReportPropertyBuilder newBuilder() {
    return new ReportPropertyBuilder();
  }

  public static ReportPropertyBuilder builder() {
    return new ReportPropertyBuilder();
  }

  public static ReportPropertyBuilder create() {
    return new ReportPropertyBuilder();
  }

  public static ReportPropertyBuilder newInstance() {
    return new ReportPropertyBuilder();
  }

  public static ReportPropertyBuilder newEvent() {
    return new ReportPropertyBuilder();
  }

  public static ReportPropertyBuilder getInstance() {
    return new ReportPropertyBuilder();
  }

  @Override
  public ReportPropertyBuilder setEventName(String eventName) {
    this.eventName = eventName;
    return this;
  }

  @Override
  public ReportPropertyBuilder setAction(String action) {
    // The action is an ordinary property under "action", which getAction reads back.
    return setProperty("action", action);
  }

  @Override
  public ReportPropertyBuilder setProperty(String key, Object value) {
    // The map is created on first use, so a builder with no properties returns null from
    // getProperties.
    if (properties == null) {
      properties = new LinkedHashMap<>();
    }
    // LinkedHashMap keeps first-insertion order; setting a key again replaces its value in place.
    properties.put(key, value);
    return this;
  }

  @Override
  public ReportPropertyBuilder addProperty(String key, Object value) {
    return setProperty(key, value);
  }

  @Override
  public ReportPropertyBuilder setReportMeta(String reportMeta) {
    return putMeta(reportMeta);
  }

  @Override
  public ReportPropertyBuilder setVideoMeta(String videoMeta) {
    return putMeta(videoMeta);
  }

  /** The video's report meta, as the video it is about carries it; null adds nothing. */
  public ReportPropertyBuilder setVideoInfo(com.alvatix.exoplayer.impl.VideoDetailInfo info) {
    return info == null ? this : putMeta(info.meta);
  }

  @Override
  public ReportPropertyBuilder setMeta(String meta) {
    return putMeta(meta);
  }

  @Override
  public ReportPropertyBuilder addExtra(String extra) {
    return putMeta(extra);
  }

  private ReportPropertyBuilder putMeta(String meta) {
    // Null or empty meta is a no-op.
    if (TextUtils.isEmpty(meta)) {
      return this;
    }
    try {
      // A malformed string throws here before any key is copied, so it adds nothing; for
      // {"a":1,"b":null} the map gets a=1 and b=null.
      JSONObject json = new JSONObject(meta);
      for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
        String key = keys.next();
        setProperty(key, json.isNull(key) ? null : json.get(key));
      }
    } catch (JSONException e) {
      ProductionEnv.logException("ReportPropertyBuilder", e);
    }
    return this;
  }

  @Override
  public String getEventName() {
    return eventName;
  }

  @Override
  public String getAction() {
    // Any value stored under "action" is returned as text, so 3 gives "3".
    Object action = properties == null ? null : properties.get("action");
    return action == null ? null : action.toString();
  }

  @Override
  public Map<String, Object> getProperties() {
    return properties;
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    if (properties != null) {
      for (Map.Entry<String, Object> entry : properties.entrySet()) {
        try {
          // Collections, maps and arrays become JSON arrays and objects, and null values come back
          // as JSONObject.NULL.
          Object value = JSONObject.wrap(entry.getValue());
          // Types org.json does not know are sent as their text.
          json.put(entry.getKey(), value != null ? value : String.valueOf(entry.getValue()));
        } catch (JSONException e) {
          ProductionEnv.logException("ReportPropertyBuilder", e);
        }
      }
    }
    return json;
  }

  @Override
  public void reportEvent() {
    // The reporter is looked up from the application context on each call.
    ServiceLocator.<EventReporter2.Provider>getService(GlobalConfig.getAppContext())
        .getEventReporter().trackEvent(this);
  }

  @Override
  public String toString() {
    // Prints the name followed by the properties as JSON, for example play {"action":"start"}.
    return eventName + " " + toJson();
  }
}
