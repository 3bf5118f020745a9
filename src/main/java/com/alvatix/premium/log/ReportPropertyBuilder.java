package com.alvatix.premium.log;

import com.alvatix.util.ProductionEnv;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.ReportEvent;
import app.core.SensorsTrackerManager;

/**
 * Builds an analytics event; the action is kept as the "action" property.
 */
public class ReportPropertyBuilder implements ReportEvent {
    private String eventName;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public ReportPropertyBuilder setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public ReportPropertyBuilder setAction(String action) {
        properties.put("action", action);
        return this;
    }

    @Override
    public ReportPropertyBuilder setProperty(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public String getAction() {
        Object action = properties.get("action");
        return action == null ? null : action.toString();
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties.isEmpty() ? null : properties;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            try {
                json.put(e.getKey(), e.getValue());
            } catch (JSONException ex) {
                ProductionEnv.throwExceptForDebugging(ex);
            }
        }
        return json;
    }

    /** Sends this event through the app's event reporter. */
    public void reportEvent() {
        SensorsTrackerManager.getInstance().trackEvent(this);
    }

    @Override
    public String toString() {
        return eventName + " " + toJson();
    }
}
