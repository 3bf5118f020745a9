/*
 * Builds its rows when the view is created, one inflated TextView for each entry of the string
 * array not_interested_reasons, and reports a tapped row's text through the listener given to
 * setSelectionListener. Dependencies are injected in onAttach by casting the context's service to
 * Injector, so that service has to implement it or the cast throws.
 */
package com.qualevik.premium.core.mixed_list.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment;
import com.vstatus.premium.R;

import javax.inject.Inject;

import app.core.RemoteConfigReader;
import app.core.ServiceLocator;

/**
 * Lets the user say why a card is not interesting: one row per reason, and a tap hands the reason
 * to the selection listener.
 */
public class NotInterestedDialogFragment extends BaseDialogFragment {

    public interface Injector {
        void inject(NotInterestedDialogFragment fragment);
    }

    public interface SelectionListener {
        void onReasonSelected(String reason);
    }

    @Inject
    public RemoteConfigReader remoteConfigReader;

    /**
     * Null until setSelectionListener is called; taps before then, or after null is set, are
     * ignored. It is a plain field, so a recreated fragment starts without it.
     */
    private SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((Injector) ServiceLocator.getService(context)).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_not_interested;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout reasons = view.findViewById(R.id.reasons);
        for (String reason : getResources().getStringArray(R.array.not_interested_reasons)) {
            // Inflated with the container as parent but not attached, so the row gets the
            // container's layout params and addView below attaches it once; the cast needs the
            // item layout's root to be a TextView.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_not_interested_reason, reasons, false);
            row.setText(reason);
            row.setOnClickListener(v -> {
                // Read at tap time rather than when the rows are built, so a listener set after
                // onViewCreated still gets the taps.
                if (selectionListener != null) {
                    selectionListener.onReasonSelected(reason);
                }
            });
            reasons.addView(row);
        }
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
