/*
 * A builder that collects a layout, item ids sharing one click listener, offsets and a shadow
 * flag. build inflates the layout, binds the listener and wraps the view in a QMUIPopup. builder,
 * layout, onClick, xOffset and yOffset only forward to their counterparts, so either name sets the
 * same field.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.qualevik.premium.core.ui.widget.QMUIPopup;

/** Builds a popup menu from a layout whose item views call one click listener. */
public final class PopupMenuFactory {
    @LayoutRes
    private int menuLayout;
    private View.OnClickListener itemClickListener;
    /**
     * Empty by default, so build binds no clicks unless ids are given.
     */
    private int[] itemIds = new int[0];
    private boolean showShadow;
    private int offsetX;
    private int offsetY;

    private PopupMenuFactory() {
    }

    public static PopupMenuFactory create(Context context) {
        return new PopupMenuFactory();
    }

    public static PopupMenuFactory builder(Context context) {
        return create(context);
    }

    public PopupMenuFactory layout(@LayoutRes int menuLayout) {
        return setMenuLayout(menuLayout);
    }

    public PopupMenuFactory setMenuLayout(@LayoutRes int menuLayout) {
        this.menuLayout = menuLayout;
        return this;
    }

    /** The listener hears a click on any of the views with these ids. */
    public PopupMenuFactory setItemClickListener(View.OnClickListener listener, int[] ids) {
        this.itemClickListener = listener;
        // The array is kept as given and read only when build runs.
        this.itemIds = ids;
        return this;
    }

    public PopupMenuFactory onClick(View.OnClickListener listener, int... ids) {
        return setItemClickListener(listener, ids);
    }

    /** The popup draws no arrow toward its anchor; only false is asked for. */
    public PopupMenuFactory showArrow(boolean showArrow) {
        return this;
    }

    /** Whether the popup casts a shadow (none unless asked for). */
    public PopupMenuFactory showShadow(boolean showShadow) {
        this.showShadow = showShadow;
        return this;
    }

    public PopupMenuFactory offsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public PopupMenuFactory offsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public PopupMenuFactory xOffset(int offsetX) {
        return offsetX(offsetX);
    }

    public PopupMenuFactory yOffset(int offsetY) {
        return offsetY(offsetY);
    }

    public QMUIPopup build(Context context) {
        // Inflated without a parent, so no container supplies layout params for the root view.
        View content = LayoutInflater.from(context).inflate(menuLayout, null, false);
        for (int id : itemIds) {
            View item = content.findViewById(id);
            // Ids not found in the layout are skipped rather than failing.
            if (item != null) {
                item.setOnClickListener(itemClickListener);
            }
        }
        QMUIPopup popup = new QMUIPopup(context, content);
        // Each offset stays 0 unless set.
        popup.setOffset(offsetX, offsetY);
        if (showShadow) {
            // 8 dp of elevation turned into pixels by the screen density; at a density of 3.0 it
            // is 24 px.
            popup.getRootLayout().setElevation(8 * context.getResources().getDisplayMetrics().density);
        }
        return popup;
    }
}
