package app.core;

import androidx.fragment.app.Fragment;

public final class FragmentUtils2 {
    private FragmentUtils2() {
    }

    /** A fragment is invalid when it is null, not added, detached or being removed. */
    public static boolean isFragmentInvalid(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()
                || fragment.getActivity() == null || fragment.getActivity().isFinishing();
    }
}
