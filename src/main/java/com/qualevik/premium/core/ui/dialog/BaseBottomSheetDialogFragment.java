package com.qualevik.premium.core.ui.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The base of the app's bottom sheets.
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /** Shows the sheet under its class name as tag. */
    public void show(@NonNull FragmentManager fm) {
        show(fm, getClass().getSimpleName());
    }
}
