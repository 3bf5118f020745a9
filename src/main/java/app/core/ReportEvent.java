package app.core;

import java.util.Map;

import org.json.JSONObject;

/**
 * An analytics event: a name and its properties. The action is kept as the "action" property.
 * Setters return the event, so calls can be chained.
 */
public interface ReportEvent {

  ReportEvent setEventName(String eventName);

  ReportEvent setAction(String action);

  /**
   * A null value is stored as null and replaces any earlier value of the key.
   */
  ReportEvent setProperty(String key, Object value);

  ReportEvent addProperty(String key, Object value);

  /**
   * A meta string is a JSON object from the server; each of its keys becomes a property. Null,
   * empty or unparsable meta adds nothing.
   */
  ReportEvent setReportMeta(String reportMeta);

  ReportEvent setVideoMeta(String videoMeta);

  ReportEvent setMeta(String meta);

  ReportEvent addExtra(String extra);

  String getEventName();

  String getAction();

  /**
   * Null until the first property is set.
   */
  Map<String, Object> getProperties();

  JSONObject toJson();

  /**
   * Hands the event to the app's EventReporter2.
   */
  void reportEvent();
}
