package com.qualevik.premium.core.mixed_list.business.usecase.immerse;

import androidx.recyclerview.widget.RecyclerView;

/** Readies a list for immersive playback of one of its items. */
public final class ImmerseController {
    private ImmerseController() {
    }

    /** Stops the list's scrolling and brings the item into view; does nothing without a list. */
    public static void prepareImmerse(RecyclerView recyclerView, int index) {
        if (recyclerView == null || index < 0) {
            return;
        }
        recyclerView.stopScroll();
        recyclerView.scrollToPosition(index);
    }
}
