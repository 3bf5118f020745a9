/*
 * Combined callback for a refresh layout's header and footer. On top of the inherited swipe and
 * refresh-state callbacks it adds matching header and footer hooks for drag progress (percent,
 * offset, extend height, height), for state changes as old/new pairs, and for a toggle with a flag
 * that triggers loading.
 */
package app.core;

public interface GestureListener extends SwipeListener, RefreshStateListener {

    void onHeaderMove(HeaderComponent header,float percent, int offset, int extendHeight, int height);

    void onHeaderSettle(HeaderComponent header,int oldState, int newState);

    void onHeaderToggle(HeaderComponent header, boolean shouldTriggerLoading);

    void onFooterMove(FooterComponent footer, float percent, int offset, int extendHeight, int height);

    void onFooterSettle(FooterComponent footer, int oldState, int newState);

    void onFooterToggle(FooterComponent footer, boolean shouldTriggerLoading);

    void onHeaderRelease(HeaderComponent header, float percent, int offset, int extendHeight, int height);

    void onHeaderCommit(HeaderComponent header, int oldState, int newState);

    void onFooterRelease(FooterComponent footer, float percent, int offset, int extendHeight, int height);

    void onFooterCommit(FooterComponent footer, int oldState, int newState);

}
