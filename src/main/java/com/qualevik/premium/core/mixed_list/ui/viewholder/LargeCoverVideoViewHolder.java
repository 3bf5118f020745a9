package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;

import androidx.annotation.Nullable;

import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.platform.widget.FixedAspectRatioCardView;
import com.trello.rxlifecycle.components.RxFragment;

import app.core.CardClickListener;
import app.core.R;
import app.core.ServiceLocator;
import app.core.VideoDetailMapper2;
import app.core.VideoQuality;

/**
 * Video card with a large cover. It gives the hooks that inline-playing subclasses override: the
 * player callbacks, bind and recycle, and the player's size from the card.
 */
public class LargeCoverVideoViewHolder extends VideoCardViewHolder {

    public interface Injector {
        void injectLargeCoverViewHolder(LargeCoverVideoViewHolder holder);
    }

    public LargeCoverVideoViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
        // The service for this context must implement Injector, otherwise the cast throws.
        Injector injector = (Injector) ServiceLocator.getService(itemView.getContext());
        injector.injectLargeCoverViewHolder(this);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        onRecycled();
    }

    @Override
    protected void onBindCard(@Nullable Card card) {
    }

    protected void onRecycled() {
    }

    public void onHolderReleased() {
    }

    public void onPlayProgress(long progress) {
    }

    public void onBufferProgress(long current, long duration) {
    }

    public void onPlayError(Exception error) {
    }

    public void onQualityChanged(@Nullable VideoQuality oldQuality, VideoQuality newQuality) {
    }

    public boolean shouldAutoPlay() {
        return true;
    }

    public void onPlayPrepared() {
    }

    public void onPlayerHidden() {
    }

    /**
     * Lays the cover out at the card's own ratio (annotations 10006 and 10007) when it gives one,
     * else at the ratio the card id sets.
     */
    public void onLayoutChanged(int layoutId, @Nullable View view) {
        if (view == null) {
            return;
        }
        if (playerWidth() > 0 && playerHeight() > 0) {
            View cover = view.findViewById(R.id.cover_layout);
            if (cover instanceof FixedAspectRatioCardView) {
                ((FixedAspectRatioCardView) cover).setAspectRatio(playerWidth(), playerHeight());
            }
        } else {
            updateCoverAspectRatio(layoutId, view);
        }
    }

    protected int playerWidth() {
        return annotationInt(10006);
    }

    protected int playerHeight() {
        return annotationInt(10007);
    }

    private int annotationInt(int annotationId) {
        CardAnnotation annotation = card == null ? null : findAnnotation(annotationId);
        return annotation == null || annotation.intValue == null ? 0 : annotation.intValue;
    }

    /**
     * The share icon; the whole card when the layout has none.
     */
    protected View iconContainer() {
        View icon = itemView.findViewById(R.id.share_icon);
        return icon != null ? icon : itemView;
    }

    /**
     * Null while no card is bound.
     */
    @Nullable
    protected VideoDetailInfo buildVideoInfo() {
        return card == null ? null : VideoDetailMapper2.fromCard(card);
    }

    protected void handleViewClick(View view) {
        onClick(view);
    }

    protected void updateVisibility() {
    }
}
