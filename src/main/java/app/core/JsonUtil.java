/*
 * Gson wrappers that share one default Gson instance. fromJson passes the text through
 * UnicodeUnescapeReader before parsing, while parseJson gives the string to Gson directly, so only
 * fromJson applies that reader's transformation.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonUtil {
  private static Gson gson = new Gson();

  public static <T> T fromJson(Gson serializer, String json, Class<T> clazz)
      throws JsonSyntaxException {
    return serializer.fromJson(new UnicodeUnescapeReader(new StringReader(json)), clazz);
  }

  public static <T> T fromJson(String json, Class<T> clazz)
      throws JsonSyntaxException {
    return fromJson(gson, json, clazz);
  }

  public static <T> T parseJson(String json, Class<T> clazz)
      throws JsonSyntaxException {
    return gson.fromJson(json, clazz);
  }

  public static <T> T parseJson(String json, Type clazz)
      throws JsonSyntaxException {
    // The Type overload allows generic targets such as a parameterized list, which a Class
    // argument cannot express.
    return gson.fromJson(json, clazz);
  }

  public static String toJson(Object object) {
    return gson.toJson(object);
  }

}
