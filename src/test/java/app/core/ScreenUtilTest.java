package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ScreenUtilTest {

  @Test
  public void dpToPxScalesByTheScreenDensity() {
    assertEquals(20, ScreenUtil.dpToPx(RuntimeEnvironment.getApplication(), 10));
  }
}
