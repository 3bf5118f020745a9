/*
 * Fixes a page's title, referrer and fragment class at construction; only the argument Bundle can
 * be swapped later, through setArgs.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** A page to show: its title, where the user came from, its fragment class and arguments. */
public class FragmentInfo {
    private final String title;
    private final PageReferrer referrer;
    private final Class<? extends Fragment> fragmentClass;
    /**
     * Not final, so setArgs can replace it. getArgs hands back this same Bundle, so a caller's
     * edits to it show in every later getArgs.
     */
    private Bundle args;

    public FragmentInfo(String title, PageReferrer referrer, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.title = title;
        this.referrer = referrer;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public String getTitle() {
        return title;
    }

    public PageReferrer getReferrer() {
        return referrer;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getArgs() {
        return args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }
}
