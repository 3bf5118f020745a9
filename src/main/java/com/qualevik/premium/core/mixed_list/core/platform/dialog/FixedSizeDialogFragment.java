package com.qualevik.premium.core.mixed_list.core.platform.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;

import app.core.DimensionUtil;
import rx.subjects.BehaviorSubject;

/**
 * A dialog whose window width is worked out from the screen (calculateWidth) instead of wrapping
 * its content. Work bound with bindUntilEvent ends at the given lifecycle event.
 */
public abstract class FixedSizeDialogFragment extends BaseDialogFragment {

    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /** Window width in pixels: 80% of the screen width unless a subclass says otherwise. */
    protected int calculateWidth() {
        return (int) (DimensionUtil.getScreenWidth(requireContext()) * 0.8);
    }

    @Override
    public int getDialogWidth() {
        return calculateWidth();
    }

    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }
}
