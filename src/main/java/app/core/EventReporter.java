/*
 * Single-method callback that receives an event name with JSON properties.
 */
package app.core;

import org.json.JSONObject;

public interface EventReporter {
    public void report(final String eventName, final JSONObject properties);
}
