package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;

import com.trello.rxlifecycle.components.RxFragment;

import app.core.CardClickListener;
import app.core.ServiceLocator;

/**
 * Video card with the overflow menu; its layout decides which annotations show.
 */
public class VideoCardViewHolder extends MenuCardViewHolder {

    public interface Injector {
        void injectVideoCardViewHolder(VideoCardViewHolder holder);
    }

    public VideoCardViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
        // The service for this context must implement Injector, otherwise the cast throws.
        Injector injector = (Injector) ServiceLocator.getService(itemView.getContext());
        injector.injectVideoCardViewHolder(this);
    }

    @Override
    public void bindCard(Card card) {
        super.bindCard(card);
        onBindCard(card);
    }

    /** The click's intent, made the detail screen's, with the list that it pages through. */
    @Override
    protected Intent decorateIntent(@NonNull Intent intent) {
        Intent detail = buildDetailIntent(intent);
        putSyncListExtra(detail);
        return detail;
    }

    /** The intent that opens the card's video; the card's own unless a holder says otherwise. */
    @NonNull
    protected Intent buildDetailIntent(@NonNull Intent initialIntent) {
        return initialIntent;
    }

    /**
     * Hands the list that the detail screen pages through on in the intent: a card whose action
     * opens the synced detail (/detail/sync_list) gives its list page's cards, opened at this card,
     * under the key the list takes them back by (SyncListHelper.putListInfo).
     */
    protected void putSyncListExtra(@NonNull Intent intent) {
        String path = intent.getData() == null ? null : intent.getData().getPath();
        if (path == null || !path.startsWith("/detail/sync_list")
                || !(getFragment() instanceof NetworkMixedListFragment)) {
            return;
        }
        NetworkMixedListFragment list = (NetworkMixedListFragment) getFragment();
        intent.putExtra("key.sync_list.detail", list.syncListManager.putListInfo(list, getAdapterPosition()));
    }

    /** Called after each bind of a card; a holder shows its own parts of the card here. */
    protected void onBindCard(@Nullable Card card) {
    }

    /** The video of the bound card, or null when no video card is bound. */
    @Nullable
    public VideoDetailInfo getVideoDetailInfo() {
        Card card = getCard();
        if (card == null || !(card.data instanceof VideoCardData)) {
            return null;
        }
        return ((VideoCardData) card.data).getVideoInfo();
    }

    /** The card's root view. */
    public View getView() {
        return itemView;
    }
}
