package app.core;

import org.json.JSONObject;

import java.util.Map;

/** An analytics event: its name, action and properties. */
public interface ReportEvent {
    String getEventName();

    String getAction();

    Map<String, Object> getProperties();

    ReportEvent setProperty(String key, Object value);

    JSONObject toJson();
}
