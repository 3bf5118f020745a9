package com.tordevio.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.FlagStore;
import app.core.RemoteConfigReader;

/**
 * The vertical card list, which knows the fragment that shows it.
 */
public class VerticalCustomSpeedRecycleView extends RecyclerView {
    private Fragment fragment;

    /** The remote config and the switches, filled by the component's inject. */
    public RemoteConfigReader remoteConfig;
    public FlagStore flagStore;

    public interface Injector {
        void inject(VerticalCustomSpeedRecycleView view);
    }

    public VerticalCustomSpeedRecycleView(Context context) {
        super(context);
    }

    public VerticalCustomSpeedRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
