/*
 * Abstract base for GestureListener in which the scroll, refresh and state-change callbacks, and
 * the move, release, commit, settle and toggle callbacks for both header and footer, all have
 * empty bodies.
 */
package app.core;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新监听器的空实现, 子类只需覆写关心的回调
 */
public abstract class RefreshListenerAdapter implements GestureListener {

    /**
     * No method here is abstract, yet the class itself is, so a named or anonymous subclass is
     * needed to get an instance.
     */
    @Override
    public void onScroll(RefreshController refreshLayout) {

    }

    @Override public void onRefresh(RefreshController refreshLayout) {

    }

    @Override
    public void onStateChanged(RefreshController refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onHeaderMove(HeaderComponent header, float move, int upOrDown, int height, int max) {

    }

    @Override
    public void onHeaderRelease(HeaderComponent header, float move, int upOrDown, int height, int max) {

    }

    @Override
    public void onHeaderCommit(HeaderComponent header, int height, int max) {

    }

    @Override
    public void onHeaderSettle(HeaderComponent header, int height, int max) {

    }

    @Override
    public void onFooterMove(FooterComponent footer, float move, int upOrDown, int height, int max) {

    }

    @Override
    public void onFooterRelease(FooterComponent footer, float move, int upOrDown, int height, int max) {

    }

    @Override
    public void onFooterCommit(FooterComponent footer, int height, int max) {

    }

    @Override
    public void onFooterSettle(FooterComponent footer, int height, int max) {

    }

    @Override
    public void onHeaderToggle(HeaderComponent header, boolean invoke) {

    }

    @Override
    public void onFooterToggle(FooterComponent footer, boolean invoke) {

    }
}
