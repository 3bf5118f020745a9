package app.core;

import com.qualevik.premium.core.mixed_list.ui.viewholder.MenuCardViewHolder;

/**
 * Fills MenuCardViewHolder's members (the card menu's user, pin state and video removal); each
 * setter writes the field of its value's type.
 */
public final class MenuCardViewHolderInjector {
  public static void injectDependency(MenuCardViewHolder instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectDependency(MenuCardViewHolder instance, PersonalPageState pinManager) {
    instance.pinManager = pinManager;
  }

  public static void injectDependency(MenuCardViewHolder instance, UgcCardRemover videoDeleteHelper) {
    instance.videoDeleteHelper = videoDeleteHelper;
  }
}
