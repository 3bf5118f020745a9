package com.qualevik.premium.feature.me.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualevik.premium.core.ui.widget.at.HyperContentTextView;
import com.qualevik.premium.core.ui.widget.emoji.EmojiCompatTextView;
import com.vstatus.premium.R;

/**
 * Binds a board comment card's views by id, as the holder's @BindView fields name them, and its
 * optional click targets (user, reply, more, super-fan badge) to its @OnClick methods.
 */
public class MessageBoardCommentViewHolder_ViewBinding implements Unbinder {
  private MessageBoardCommentViewHolder target;

  @UiThread
  public MessageBoardCommentViewHolder_ViewBinding(final MessageBoardCommentViewHolder target, View source) {
    this.target = target;
    target.mAuthorTag = Utils.findRequiredView(source, R.id.widget_author_tag, "field 'mAuthorTag'");
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.text, "field 'mContentTv'", HyperContentTextView.class);
    target.mTranslationTv = Utils.findRequiredViewAsType(source, R.id.translation, "field 'mTranslationTv'", EmojiCompatTextView.class);
    target.mSuperFanTag = Utils.findRequiredView(source, R.id.widget_superfan_tag, "field 'mSuperFanTag' and method 'onClickSuperFan'");
    click(source, R.id.ll_user_info, 0);
    click(source, R.id.iv_avatar, 0);
    click(source, R.id.action_reply, 1);
    click(source, R.id.iv_action_more, 2);
    click(source, R.id.widget_superfan_tag, 3);
  }

  /** Binds the view id, when the layout has it, to the holder's click method number which. */
  private void click(View source, int id, final int which) {
    View view = source.findViewById(id);
    if (view == null) {
      return;
    }
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (target == null) {
          return;
        }
        if (which == 0) {
          target.onClickUser(p0);
        } else if (which == 1) {
          target.onClickReply(p0);
        } else if (which == 2) {
          target.onClickMore(p0);
        } else {
          target.onClickSuperFan(p0);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
