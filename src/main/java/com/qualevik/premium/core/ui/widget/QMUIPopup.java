package com.qualevik.premium.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup that shows a content view below an anchor and closes on a touch outside it. The content
 * sits in a root layout that carries the popup's white background.
 */
public class QMUIPopup {
    private final PopupWindow window;
    private final FrameLayout rootLayout;
    private int offsetX;
    private int offsetY;

    public QMUIPopup(Context context, View contentView) {
        rootLayout = new FrameLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.addView(contentView);
        window = new PopupWindow(rootLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public View getContentView() {
        return window.getContentView();
    }

    /** The layout around the content, whose background is the popup's. */
    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public ViewGroup getContainerLayout() {
        return rootLayout;
    }

    /** Where the popup shows, relative to the anchor's bottom-left corner. */
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** The listener hears a click on any of the content's views with these ids. */
    public void setOnViewClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = rootLayout.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor, offsetX, offsetY);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
