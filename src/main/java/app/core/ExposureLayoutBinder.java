/*
 * Attaches an ExposureListener to a RecyclerView layout manager that implements
 * ExposureDetectable, and keeps that manager for getLayoutManager.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.util.ProductionEnv;

public class ExposureLayoutBinder {
    private RecyclerView.LayoutManager layoutManager;

    public ExposureLayoutBinder(ExposureListener listener, RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof ExposureDetectable) {
            ((ExposureDetectable) layoutManager).setExposureListener(listener);
        } else {
            // Other managers are still stored, after an IllegalStateException goes to
            // ProductionEnv.throwExceptForDebugging.
            ProductionEnv.throwExceptForDebugging(
                    new IllegalStateException("layoutManager should be ILayoutDetector for exposure use"));
        }
        this.layoutManager = layoutManager;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

}
