package app.core;

import java.util.Map;

/**
 * A partial change of a bound card: new values by annotation id, bound to their views without
 * binding the whole card again.
 */
public class CardPayload {
    private final Map<Integer, Object> values;

    public CardPayload(Map<Integer, Object> values) {
        this.values = values;
    }

    public Map<Integer, Object> getValues() {
        return values;
    }
}
