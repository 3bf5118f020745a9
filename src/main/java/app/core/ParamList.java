package app.core;

import com.google.gson.JsonArray;

/**
 * A JSON array of values among the parameters of a web call.
 */
public class ParamList {

    private final JsonArray values;

    public ParamList(final JsonArray values) {
        this.values = values;
    }

    public int size() {
        return values.size();
    }

    public ParamValue get(final int index) {
        return new ParamValue(values.get(index));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
