package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * One value of the JSON parameters of a web call, read as the type the bridge method asks for.
 */
public class ParamValue {

    private final JsonElement element;

    public ParamValue(final JsonElement element) {
        this.element = element;
    }

    public String asString() {
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** A number is true when it is not 0, as the bridge sends booleans back as 1 and 0. */
    public boolean asBoolean() {
        if (element.isJsonPrimitive() && ((JsonPrimitive) element).isNumber()) {
            return element.getAsInt() != 0;
        }
        return element.getAsBoolean();
    }

    public int asInt() {
        return element.getAsInt();
    }

    public long asLong() {
        return element.getAsLong();
    }

    public double asDouble() {
        return element.getAsDouble();
    }

    public short asShort() {
        return element.getAsShort();
    }

    public float asFloat() {
        return element.getAsFloat();
    }

    public byte asByte() {
        return element.getAsByte();
    }

    public ParamsMap asParamsMap() {
        return new ParamsMap(element.getAsJsonObject());
    }

    public ParamList asParamList() {
        return new ParamList(element.getAsJsonArray());
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
