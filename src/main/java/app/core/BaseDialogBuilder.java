package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * A dialog builder whose content view can sit inside a container layout: the container is
 * inflated and the content view is added to it (or to its view with id container_layout).
 */
public class BaseDialogBuilder extends BaseDialog.DialogBuilder {
  @LayoutRes
  private int containerLayoutId;

  public BaseDialogBuilder(Context context) {
    super(context);
  }

  public BaseDialogBuilder setContainerLayout(@LayoutRes int layoutId) {
    this.containerLayoutId = layoutId;
    return this;
  }

  @Override
  public BaseDialogBuilder setCancelable(boolean cancelable) {
    super.setCancelable(cancelable);
    return this;
  }

  @Override
  public BaseDialogBuilder setContentView(View view) {
    if (containerLayoutId != 0 && view != null) {
      ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(containerLayoutId, null);
      View inner = container.findViewById(com.brarofen.base.R.id.container_layout);
      ViewGroup target = inner instanceof ViewGroup ? (ViewGroup) inner : container;
      if (view.getParent() instanceof ViewGroup) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
      target.addView(view);
      super.setContentView(container);
    } else {
      super.setContentView(view);
    }
    return this;
  }
}
