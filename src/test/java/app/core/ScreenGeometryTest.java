/*
 * Checks density conversions and a grid spacing decoration on a 360x640 dp hdpi screen, where one
 * dp is 1.5 px. The second test measures and lays out a real RecyclerView, so getItemOffsets sees
 * attached children with their adapter positions.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ScreenGeometryTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void dimensionsFollowTheScreenDensity() {
    // At density 1.5, 10 dp gives 15 px, 4f gives 6f, and pxToDp turns 15 px back into 10. The
    // screen is 360 x 1.5 = 540 px wide and 640 x 1.5 = 960 px high.
    assertEquals(15, DimensionUtil.dpToPx(context, 10));
    assertEquals(15, DensityUtils.dpToPx(context, 10));
    assertEquals(6f, DimensionUtil.toPx(context, 4f), 0f);
    assertEquals(10, DimensionUtil.pxToDp(context, 15));
    assertEquals(540, DimensionUtil.getScreenWidth(context));
    assertEquals(960, DimensionUtil.getScreenHeight(context));
  }

  @Test
  public void gridSpanSpacingKeepsEqualGapsAroundAFullWidthHeader() {
    RecyclerView list = new RecyclerView(context);
    GridLayoutManager.SpanSizeLookup headerSpansTheRow = new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Position 0 is a header that fills all three spans, and every later item takes one span.
        return position == 0 ? 3 : 1;
      }
    };
    GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
    layoutManager.setSpanSizeLookup(headerSpansTheRow);
    list.setLayoutManager(layoutManager);
    list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int type) {
        View view = new View(parent.getContext());
        // Six 100 px items fit easily in 540x960, so children 0 to 3 all exist after layout.
        view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
        return new RecyclerView.ViewHolder(view) { };
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

      @Override
      public int getItemCount() {
        return 6;
      }
    });
    // TopicGridVideosFragment passes the spacing first and the span count second.
    GridSpanSpacingDecoration decoration = new GridSpanSpacingDecoration(12, 3, headerSpansTheRow);
    list.addItemDecoration(decoration);
    // Measuring and laying out creates and attaches the children that getChildAt reads below.
    list.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 540, 960);

    assertEquals(new Rect(12, 12, 4, 6), offsets(decoration, list, 0));
    assertEquals(new Rect(12, 6, 4, 6), offsets(decoration, list, 1));
    assertEquals(new Rect(8, 6, 8, 6), offsets(decoration, list, 2));
    assertEquals(new Rect(4, 6, 12, 6), offsets(decoration, list, 3));
  }

  /**
   * Reads one child's offsets into a new Rect, ordered as left, top, right, bottom.
   */
  private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView list, int child) {
    Rect rect = new Rect();
    decoration.getItemOffsets(rect, list.getChildAt(child), list, new RecyclerView.State());
    return rect;
  }
}
