/*
 * Wraps a continue button that is either inflated lazily from a ViewStub on first show or bound
 * directly to an existing view group. A click records in a static flag that the user chose to
 * continue, then calls the listener, but only when a listener is set. isVisible reads that flag,
 * so every instance sees it.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.brarofen.base.utils.NetworkUtil;

public class ContinueButtonView {
    /**
     * Static, so one click affects all instances. Nothing in this class resets it.
     */
    private static boolean continueClicked;
    private View view;
    private ViewStub stub;
    private float scale;
    private OnContinueListener listener;

    public ContinueButtonView(ViewStub viewStub) {
        this.stub = viewStub;
    }

    public ContinueButtonView(ViewGroup viewGroup) {
        this.view = viewGroup;
        bindClickListener();
    }

    public void setListener(OnContinueListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The stub is inflated only once and later calls reuse the view. The click listener is
        // bound right after inflation because the button does not exist before it; this needs a
        // non-null stub.
        if (view == null) {
            view = stub.inflate();
            bindClickListener();
        }
        if (scale > 0f) {
            view.setScaleY(scale);
            view.setScaleX(scale);
        }
        view.setVisibility(View.VISIBLE);
    }

    private void bindClickListener() {
        view.findViewById(R.id.mobile_continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a click neither sets the flag nor does anything else.
                if (listener != null) {
                    ContinueButtonView.continueClicked = true;
                    listener.onContinue();
                }
            }
        });
    }

    public void hide() {
        // Hiding before the stub is inflated does nothing.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Whether the warning is due: off Wi-Fi, until a continue click (through any instance) lets
     * videos play on mobile data.
     */
    public boolean isVisible() {
        // Uses the stub for a Context before inflation. With neither a view nor a stub, it reports
        // not visible.
        View anchor = view != null ? view : stub;
        return !continueClicked && anchor != null && !NetworkUtil.isWifiConnected(anchor.getContext());
    }

    public interface OnContinueListener {
        void onContinue();
    }
}
