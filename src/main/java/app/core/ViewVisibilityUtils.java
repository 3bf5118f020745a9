package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvatix.util.ProductionEnv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * Static helpers that measure how much of a view is on screen, by area.
 */
public class ViewVisibilityUtils {

	public static final String TAG = "dwt";

	/**
	 * @param layoutManager layout manager of your list
	 * @return the first position reported by the layout manager, or -1 if there is none or the layout manager is not supported
	 */
	@Deprecated
	public static int findFirstVisibleItem(RecyclerView.LayoutManager layoutManager) {
		if (layoutManager instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			final int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
			// firstValidPosition sorts this array in place.
			return firstValidPosition(positions);
		} else {
			ProductionEnv.throwExceptForDebugging(new RuntimeException("LayoutManger not supported: " + layoutManager));
			return RecyclerView.NO_POSITION;
		}
	}

	/**
	 * Sorts the given array in place, so the caller's array is reordered. Empty or all -1 input
	 * gives NO_POSITION.
	 */
	private static int firstValidPosition(int[] positions) {
		// We are interested in the lowest value, e.g. 0, 5, 3, 1 returns 0
		Arrays.sort(positions); // 0, 1, 3, 5
		// The lowest value can be -1, in this case it means that there is no view
		for (int position : positions) {
			if (position != RecyclerView.NO_POSITION) {
				return position;
			}
		}
		return RecyclerView.NO_POSITION;
	}

	/**
	 * @param layoutManager layout manager of your list
	 * @return positions of the children whose visible fraction is at least visiblePercentage, or null if the percentage is not positive
	 */
	@Nullable
	public static List<Integer> getVisiblePositions(
		RecyclerView.LayoutManager layoutManager, float visiblePercentage) {
		// error handling
		if (visiblePercentage <= 0) {
			ProductionEnv.throwExceptForDebugging(new IllegalArgumentException("Visible percentage must be positive, found:" + visiblePercentage));
			return null;
		}

		// Positions follow child order, not adapter order, and are not sorted.
		List<Integer> result = new ArrayList<>();
		final int childCount = layoutManager.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// get to next view
			final View view = layoutManager.getChildAt(i);
			// find adapter position
			final int position = layoutManager.getPosition(view);
			// The threshold is a fraction of area, so 0.5 keeps children that are at least half
			// shown.
			if (isVisibleEnough(view, visiblePercentage)) {
				result.add(position);
			}
		}
		return result;
	}

	public static boolean isVisibleEnough(View view, float visiblePercentage) {
		float fraction = getVisibleFraction(view);
		return fraction >= visiblePercentage;
	}

	/**
	 * @return fraction of the visible part of the view
	 */
	public static float getVisibleFraction(View view) {
		int width = view.getWidth();
		int height = view.getHeight();
		// Views that are not VISIBLE, or have zero size, count as 0. This also avoids dividing by
		// zero.
		if (view.getVisibility() == View.VISIBLE && width > 0 && height > 0) {
			Rect rect = new Rect();
			// false means no part of the view is visible on screen.
			if (view.getGlobalVisibleRect(rect)) {
				int visibleHeight = rect.height();
				int visibleWidth = rect.width();
				// Area ratio: a 100x200 view with a 100x50 visible rect gives 5000 / 20000 = 0.25.
				return (float) (visibleWidth * visibleHeight) / (width * height);
			}
		}
		return 0;
	}

	public static Observable<Float> observeVisibleFraction(View view) {
		// The fraction is computed on subscription, not now. Each subscriber triggers a fresh
		// measurement.
		return Observable.fromCallable(() -> visibleFractionValue(view));
	}

	private static Float visibleFractionValue(View view) throws Exception {
		return getVisibleFraction(view);
	}
}
