/*
 * Checks with Robolectric that PopCoordinator holds popup requests made for an activity and shows
 * them through their triggers, whose showPopup here only records the popup's name in shown. A
 * Popup with no event asks for the RESUMED lifecycle state, and one with an event asks for that
 * event name instead. The first test expects nothing before resume, then one popup at a time by
 * priority; the second expects an event popup only on its own event.
 */
package com.tordevio.premium.core.popupcoordinator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.BaseDialogTrigger;

@RunWith(RobolectricTestRunner.class)
public class PopCoordinatorTest {

  /**
   * JUnit builds a new test instance for each test method, so each test starts with an empty list.
   */
  private final List<String> shown = new ArrayList<>();

  private class Popup extends BaseDialogTrigger {
    private final String name;
    private final String event;
    private final boolean enabled;

    Popup(AppCompatActivity activity, String name, String event, boolean enabled) {
      super(activity);
      this.name = name;
      this.event = event;
      this.enabled = enabled;
    }

    @Override protected void addLifecycleStates(Set<Lifecycle.State> states) {
      if (event == null) {
        states.add(Lifecycle.State.RESUMED);
      }
    }

    @Override protected void addTriggerEvents(Set<String> events) {
      if (event != null) {
        events.add(event);
      }
    }

    @Override public boolean isEnabled() {
      return enabled;
    }

    @Override public boolean showPopup(ViewGroup contextParent, View popupAnchorView) {
      shown.add(name);
      return true;
    }
  }

  @Test
  public void popupsWaitForTheResumedScreenAndShowOneAtATimeByPriority() {
    ActivityController<AppCompatActivity> controller =
        Robolectric.buildActivity(AppCompatActivity.class).create();
    AppCompatActivity activity = controller.get();
    Popup low = new Popup(activity, "low", null, true);
    Popup high = new Popup(activity, "high", null, true);
    PopCoordinator.with(activity).newPopRequest().setPriority(1).setTrigger(low).submit();
    PopCoordinator.with(activity).newPopRequest().setPriority(5).setTrigger(high).submit();
    // Priority 9 is the highest submitted, yet the test expects this popup never to show, since
    // its isEnabled returns false.
    PopCoordinator.with(activity).newPopRequest().setPriority(9)
        .setTrigger(new Popup(activity, "disabled", null, false)).submit();
    assertEquals(0, shown.size());

    controller.start().resume();
    assertEquals(List.of("high"), shown);

    high.dismiss();
    // Dismissing the shown popup lets the next by priority, low, show.
    assertEquals(List.of("high", "low"), shown);
  }

  @Test
  public void anEventTriggeredPopupShowsOnlyOnItsEvent() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    PopCoordinator.with(activity).newPopRequest().setTrigger(new Popup(activity, "share", "SHARE", true)).submit();
    // An event that no submitted request listens for is expected to show nothing.
    PopCoordinator.with(activity).postEvent("LOGIN");
    assertEquals(0, shown.size());

    PopCoordinator.with(activity).postEvent("SHARE");
    assertEquals(List.of("share"), shown);
  }
}
