/*
 * Checks that an ExposureStaggeredLayoutManager wrapped by ExposureLayoutBinder reports each card
 * it lays out. Four cards of 100 px in two columns fit inside a 400 × 1000 list, so all four are
 * laid out in the first pass. The callback records the adapter position of each reported holder.
 */
package com.qualevik.premium.core.mixed_list.core.data.log.exposure;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.ExposureLayoutBinder;

@RunWith(RobolectricTestRunner.class)
public class ExposureStaggeredLayoutManagerTest {

  /** Laying out a two-column grid on screen reports each card view it adds, once per view. */
  @Test
  public void reportsEachLaidOutCardOnce() {
    List<Integer> exposed = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager = new ExposureLayoutBinder(
        holder -> exposed.add(holder.getAdapterPosition()),
        new ExposureStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)).getLayoutManager();

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(layoutManager);
    list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View card = new FrameLayout(parent.getContext());
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return new RecyclerView.ViewHolder(card) {};
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      }

      @Override
      public int getItemCount() {
        return 4;
      }
    });
    activity.setContentView(list, new ViewGroup.LayoutParams(400, 1000));
    // Measuring and laying out by hand runs the layout pass at once, without waiting for a frame.
    list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 400, 1000);

    // Sorted because the two columns may report in either order. Comparing with exactly 0, 1, 2, 3
    // also catches any position that is reported twice.
    exposed.sort(Integer::compare);
    assertEquals(List.of(0, 1, 2, 3), exposed);
  }
}
