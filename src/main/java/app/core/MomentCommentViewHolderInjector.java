/*
 * Sets the UserManager field of a MomentCommentViewHolder from the value passed in.
 */
package app.core;

import com.qualevik.premium.feature.me.viewholder.MomentCommentViewHolder;

public final class MomentCommentViewHolderInjector {
  public static void inject(MomentCommentViewHolder instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
