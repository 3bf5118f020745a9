/*
 * Makes a network card list play its videos inline. onAttach injects this fragment, and
 * onViewCreated hands the list to FeedAutoPlayAttacher with one Wi-Fi policy that serves both
 * autoplay and preloading. The injection in onAttach runs before the view exists, so card binding
 * sees whatever it put into preloadController.
 */
package com.alvatix.premium.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder;

import javax.inject.Inject;

import app.core.ComponentHost;
import app.core.FeedAutoPlayAttacher;
import app.core.PreloadController;
import app.core.RecyclerAttachCallback;
import app.core.ServiceLocator;
import app.core.VideoDetailMapper2;
import app.core.VideoPreloadController;
import app.core.WifiAutoPlayPolicy;

/**
 * A network card list whose videos play in the list.
 */
public class PlayableListFragment extends NetworkMixedListFragment {

  @Inject public PreloadController preloadController;

  /**
   * The service found for the context must implement this, or the cast in onAttach throws
   * ClassCastException.
   */
  public interface Injector {
    void injectPlayableListFragment(PlayableListFragment fragment);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ((Injector) ServiceLocator.getService(context)).injectPlayableListFragment(this);
  }

  /**
   * Its playable cards play in place as they settle in view, by themselves on Wi-Fi only; where
   * they may, each one's video is preloaded as it comes into view.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // One policy answers both callbacks, so a card is preloaded only at a position where it could
    // also start by itself.
    WifiAutoPlayPolicy policy = new WifiAutoPlayPolicy(requireContext());
    // The host activity must be a ComponentHost, or this cast fails.
    new FeedAutoPlayAttacher().attach((ComponentHost) requireActivity(), getRecyclerView(),
        new RecyclerAttachCallback.ItemBindCallback() {
          @Override
          public void onBindHolder(@NonNull RecyclerView.ViewHolder holder) {
            // Holders that are not PlayableViewHolder, or that hold no card, are skipped.
            Card card = holder instanceof PlayableViewHolder ? ((PlayableViewHolder) holder).getCard() : null;
            // Preloading also needs the injected controller to be the video kind; any other
            // controller, or none, leaves binding without a preload.
            if (card != null && policy.isAutoPlayable(holder.getAdapterPosition())
                && preloadController instanceof VideoPreloadController) {
              ((VideoPreloadController) preloadController).preload(VideoDetailMapper2.fromCard(card));
            }
          }

          @Override
          public boolean isAutoPlayable(int adapterPosition) {
            return policy.isAutoPlayable(adapterPosition);
          }
        }, null);
  }
}
