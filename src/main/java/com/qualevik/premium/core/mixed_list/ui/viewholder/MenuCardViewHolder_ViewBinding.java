package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import app.core.R;

/**
 * What ButterKnife generates for MenuCardViewHolder's @BindView and @OnClick: the optional menu
 * view, whose click shows the card's menu. ButterKnife.bind finds it by name.
 */
public class MenuCardViewHolder_ViewBinding implements Unbinder {
  private MenuCardViewHolder target;

  private View menuView;

  @UiThread
  public MenuCardViewHolder_ViewBinding(final MenuCardViewHolder target, View source) {
    this.target = target;
    View view = source.findViewById(R.id.menu);
    target.menuView = view;
    if (view != null) {
      menuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMoreMenu(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.menuView = null;
    if (menuView != null) {
      menuView.setOnClickListener(null);
      menuView = null;
    }
  }
}
