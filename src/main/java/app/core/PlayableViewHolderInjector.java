package app.core;

import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder;

/**
 * Fills PlayableViewHolder's members (follow controller and remote switches); each setter writes
 * the field of its value's type.
 */
public final class PlayableViewHolderInjector {
  public static void injectDependency(PlayableViewHolder instance, AccountBinder followController) {
    instance.mFollowController = followController;
  }

  public static void injectDependency(PlayableViewHolder instance, FlagStore remoteSwitch) {
    instance.remoteSwitch = remoteSwitch;
  }

  public static void injectDependency(PlayableViewHolder instance, HashTagPresenter protoBufDataSource) {
    instance.mProtoBufDataSource = protoBufDataSource;
  }
}
