package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A JSON object of named values: the parameters of a web call, or report meta data. toString gives
 * its JSON text.
 */
@JsonAdapter(ParamsMap.Adapter.class)
public class ParamsMap {

    private final JsonObject values;

    public ParamsMap() {
        this(new JsonObject());
    }

    public ParamsMap(final JsonObject values) {
        this.values = values;
    }

    /** The value under name, or null when there is none. */
    public ParamValue get(final String name) {
        final JsonElement value = values.get(name);
        return value == null ? null : new ParamValue(value);
    }

    public void put(final String name, final String value) {
        values.addProperty(name, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }

    /** Reads and writes a ParamsMap as the JSON object it holds. */
    static class Adapter extends TypeAdapter<ParamsMap> {

        @Override
        public void write(final JsonWriter out, final ParamsMap map) throws IOException {
            out.jsonValue(map.values.toString());
        }

        @Override
        public ParamsMap read(final JsonReader in) throws IOException {
            return new ParamsMap(JsonParser.parseReader(in).getAsJsonObject());
        }
    }
}
