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
    private int[] itemIds = new int[0];

    private PopupMenuFactory() {
    }

    public static PopupMenuFactory create(Context context) {
        return new PopupMenuFactory();
    }

    public PopupMenuFactory setMenuLayout(@LayoutRes int menuLayout) {
        this.menuLayout = menuLayout;
        return this;
    }

    /** The listener hears a click on any of the views with these ids. */
    public PopupMenuFactory setItemClickListener(View.OnClickListener listener, int[] ids) {
        this.itemClickListener = listener;
        this.itemIds = ids;
        return this;
    }

    public QMUIPopup build(Context context) {
        View content = LayoutInflater.from(context).inflate(menuLayout, null, false);
        for (int id : itemIds) {
            View item = content.findViewById(id);
            if (item != null) {
                item.setOnClickListener(itemClickListener);
            }
        }
        return new QMUIPopup(context, content);
    }
}
