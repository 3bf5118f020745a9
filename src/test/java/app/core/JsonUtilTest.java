package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Map;
import org.junit.Test;

public class JsonUtilTest {

  @Test
  public void fromJsonDecodesEightDigitEscapesThatGsonAloneRejects() {
    Map<?, ?> parsed = JsonUtil.fromJson("{\"s\":\"a\\U0001F600b\",\"t\":\"\\n\"}", Map.class);
    assertEquals("a\uD83D\uDE00b", parsed.get("s"));
    assertEquals("\n", parsed.get("t"));
  }

  @Test
  public void fromJsonRejectsShortOrNonHexEscapes() {
    assertThrows(NumberFormatException.class, () -> JsonUtil.fromJson("\"\\U0001F6\"", String.class));
    assertThrows(NumberFormatException.class, () -> JsonUtil.fromJson("\"\\U0001F60G\"", String.class));
  }
}
