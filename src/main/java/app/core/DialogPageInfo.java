package app.core;

import androidx.annotation.Nullable;

/**
 * A dialog that counts as a page of its own, under the name it reports.
 */
public interface DialogPageInfo {
    @Nullable
    String getPageName();
}
