/*
 * Butter Knife binding for ExpandMoreRepliesViewHolder: the constructor fills the holder's two
 * view fields, and unbind only drops the reference to the holder, so a second unbind throws.
 */
package com.qualevik.premium.feature.comment.ui.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vstatus.premium.R;

/**
 * Binds the holder's content and loading views by id, as the holder's @BindView fields name them.
 */
public class ExpandMoreRepliesViewHolder_ViewBinding implements Unbinder {
  private ExpandMoreRepliesViewHolder target;

  @UiThread
  public ExpandMoreRepliesViewHolder_ViewBinding(ExpandMoreRepliesViewHolder target, View source) {
    this.target = target;
    // findRequiredView throws, naming the field, when source lacks the id.
    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.list_loading_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
