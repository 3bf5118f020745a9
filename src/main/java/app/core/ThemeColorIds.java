package app.core;

import com.vstatus.premium.R;

/**
 * Colour ids of the theme that the rich-text spans paint with.
 */
public final class ThemeColorIds {
    private ThemeColorIds() {
    }

    public static final int text_accent_color = R.color.text_accent_color;
    public static final int main_6 = R.color.main_6;
}
