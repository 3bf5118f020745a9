package com.alvatix.premium.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.core.WebViewFactory;

import com.vstatus.premium.R;

/**
 * Stands where a web view could not be created (the system's WebView is missing or updating): it
 * says so, and its button tries again through the reload action.
 */
public class NoWebViewAlertView extends LinearLayout {
    private WebViewFactory.ReloadAction reloadAction;

    public NoWebViewAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.btn_reload).setOnClickListener(v -> {
            if (reloadAction != null) {
                reloadAction.onReload();
            }
        });
    }

    public void setReloadAction(WebViewFactory.ReloadAction reloadAction) {
        this.reloadAction = reloadAction;
    }
}
