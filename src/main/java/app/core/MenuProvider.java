package app.core;

import android.view.View;

/** A card that offers an overflow menu. */
public interface MenuProvider {
    /** The menu button was tapped. */
    void onClickMoreMenu(View v);

    /** Whether the card shows its menu button at all. */
    boolean isMenuEnabled();
}
