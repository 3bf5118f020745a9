/*
 * Stand-in for the customised Sensors Analytics SDK's event interceptor: called with each event's
 * properties before the event is queued, and may change them.
 */
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface IEventInterceptor {
  void intercept(EventType eventType, String eventName, JSONObject properties, String distinctId);
}
