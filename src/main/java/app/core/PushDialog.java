/*
 * Dialog that, while shown, listens on RxBus for events of type 1509 and posts message 1 to the
 * inherited handler when an event's arg1 equals its targetId. The Builder copies its targetId onto
 * the dialog that buildWithTarget returns. show subscribes on the main thread, and the dismiss
 * listener that show sets ends that subscription.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.RxBus;

import rx.Subscription;
import rx.functions.Action1;

public class PushDialog extends BaseDialog {

  public static class Builder extends BaseDialog.DialogBuilder {

    public Builder(Context context) {
      super(context);
    }

    private int targetId = 0;

    public PushDialog.Builder setTargetId(int targetId) {
      this.targetId = targetId;
      return this;
    }

    public PushDialog create() {
      return (PushDialog) buildWithTarget();
    }

    @Override
    public BaseDialog buildWithTarget() {
      BaseDialog dialog = super.buildWithTarget();
      if (dialog instanceof PushDialog) {
        ((PushDialog) dialog).setTargetId(targetId);
      }
      return dialog;
    }

    @Override
    public BaseDialog build() {
      // The theme resId is passed as the constructor's targetHash argument, while the dialog's own
      // theme is fixed by themeResId.
      return new PushDialog(context, theme.resId);
    }
  }

  private static final int themeResId = PugcR.style.PUGC_Dialog_NoTitle_NoFrame_WidthMajor;
  private int targetId = 0;
  private Subscription busSubscription;

  protected PushDialog(Context context, int targetHash) {
    super(context, themeResId, targetHash);
  }

  private void unsubscribe(){
    if(busSubscription != null && !busSubscription.isUnsubscribed()){
      busSubscription.unsubscribe();
      busSubscription = null;
    }
  }

  private void subscribeToBus(){
    // Dropping any earlier subscription first keeps repeated show calls from stacking listeners.
    unsubscribe();
    busSubscription = RxBus.getInstance().filter(1509)
        .compose(RxBus.OBSERVE_ON_MAIN_THREAD)
        .subscribe(new Action1() {
            @Override public void call(Object event) {onEvent((RxBus.Event)event);}

            public void onEvent(RxBus.Event e) {
              if (e.what == 1509) {
                // Events for other targets, or events that arrive while the dialog is not showing,
                // are ignored.
                if (e.arg1 == targetId && PushDialog.this.isShowing()) {
                  sendDismissMessage();
                }
              }
            }
        },
        new Action1() {
          @Override public void call(Object o) {onError((Throwable) o);}
          public void onError(Throwable t) {
            // Stream errors are wrapped in IllegalStateException and passed to the debugging hook.
            ProductionEnv.throwExceptForDebugging(new IllegalStateException(t));
          }
          });
  }

  private void sendDismissMessage() {
    Message msg = handler.obtainMessage(1, this);
    msg.sendToTarget();
  }

  public void setTargetId(int targetId) {
    this.targetId = targetId;
  }

  @Override
  public void show() {
    super.show();
    // The listener is set again on every show, so each dismissal ends the subscription created by
    // that show.
    setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        unsubscribe();
      }
    });
    subscribeToBus();
  }
}
