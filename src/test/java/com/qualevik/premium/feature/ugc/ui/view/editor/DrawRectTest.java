/*
 * Feeds single-pointer MotionEvents to a DrawRect and records, in order, which TouchListener
 * callbacks fire. One test sets a box first, then drags inside it, taps inside it and taps its
 * corner. The other starts with no box and lets the Recorder set one when a select falls inside
 * it. The expected call lists fix how DrawRect tells drags, inside taps, corner taps and taps
 * outside apart.
 */
package com.qualevik.premium.feature.ugc.ui.view.editor;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawRectTest {

  /** Records the gestures, and selects the box when asked to select inside it. */
  static class Recorder implements DrawRect.TouchListener {
    final List<String> calls = new ArrayList<>();
    DrawRect view;
    /**
     * Null until a test sets it; onSelect then only records the call.
     */
    List<PointF> box;

    @Override
    public void onDrag(PointF pre, PointF now) {
      calls.add("drag " + (int) pre.x + "," + (int) pre.y + " -> " + (int) now.x + "," + (int) now.y);
    }

    @Override
    public void onScale(float scale, PointF anchor, float rotation) {
      calls.add("scale");
    }

    @Override
    public void onDelete() {
      calls.add("delete");
    }

    @Override
    public void onSelect(PointF point) {
      calls.add("select");
      // Hit-tests the tap against the box; setDrawRect makes the box the shown one, so the next
      // tap inside it reports edit.
      if (box != null && view.containsPoint(box, (int) point.x, (int) point.y)) {
        view.setDrawRect(box);
      }
    }

    @Override
    public void onEdit() {
      calls.add("edit");
    }

    @Override
    public void onReset() {
      calls.add("reset");
    }
  }

  private final DrawRect view = new DrawRect(RuntimeEnvironment.getApplication());
  private final Recorder recorder = new Recorder();
  /**
   * A 400 by 200 rectangle from (200,200) to (600,400), centred on (400,300).
   */
  private final List<PointF> box = Arrays.asList(
      new PointF(200, 200), new PointF(600, 200), new PointF(600, 400), new PointF(200, 400));

  private void touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Each call obtains a fresh event with meta state 0 and recycles it once the view has handled
    // it.
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.onTouchEvent(event);
    event.recycle();
  }

  private void tap(float x, float y) {
    touch(MotionEvent.ACTION_DOWN, x, y);
    touch(MotionEvent.ACTION_UP, x, y);
  }

  private void setUp() {
    recorder.view = view;
    view.setOnTouchListener(recorder);
  }

  @Test
  public void gesturesOnTheShownBoxMoveEditAndDeleteTheCaption() {
    setUp();
    view.setDrawRect(box);

    touch(MotionEvent.ACTION_DOWN, 400, 300);
    touch(MotionEvent.ACTION_MOVE, 450, 320);
    touch(MotionEvent.ACTION_UP, 450, 320);
    tap(400, 300);
    // (200,200) is the box's top-left corner, where a tap deletes.
    tap(200, 200);

    // The drag reports its start and end points, and a tap inside the shown box reports edit, not
    // select.
    assertEquals(Arrays.asList("drag 400,300 -> 450,320", "edit", "delete"), recorder.calls);
  }

  @Test
  public void aTapAwayFromAnyCaptionResumesPlaybackButOneOnACaptionSelectsIt() {
    setUp();
    recorder.box = box;

    // Outside any box: select finds nothing and reset follows. The first inside tap selects the
    // box through the Recorder; the second, now on the shown box, edits.
    tap(50, 50);
    tap(400, 300);
    tap(400, 300);

    assertEquals(Arrays.asList("select", "reset", "select", "edit"), recorder.calls);
  }
}
