/*
 * Base class for fragments shown as a floating CommonPopupView instead of inside a layout
 * container. show adds the fragment in a back-stack transaction. The lifecycle then puts the
 * fragment view into the popup, shows it in onStart and hides it in onStop, and dismiss pops that
 * back-stack entry. The flags dismissed, dismissCalled and shown keep the popup's own dismiss
 * callback and the fragment removal from triggering each other twice.
 */
package com.alvatix.premium.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class PopupFragment extends Fragment implements
        CommonPopupView.OnDismissListener, CommonPopupView.OnShowListener {


  private static final String SAVED_BACK_STACK_ID = "PopupFragment:backStackId";

  boolean cancelable = true;
  /**
   * Back-stack entry id returned by show. A value of -1 means the fragment was not added through
   * show and is removed with a plain transaction instead.
   */
  int backStackId = -1;
  boolean dismissed;
  boolean dismissCalled;
  boolean shown;
  CommonPopupView popupView;
  private CommonPopupView.OnDismissListener dismissListener;

  /**
   * Commits with state loss allowed and keeps the id, so dismissWithTransaction can pop exactly
   * this entry.
   */
  public int show(FragmentTransaction transaction, String tag) {
    dismissCalled = false;
    shown = true;
    transaction.add(this, tag);
    transaction.addToBackStack(tag);
    dismissed = false;
    backStackId = transaction.commitAllowingStateLoss();
    return backStackId;

  }

  public void dismiss() {
    dismissWithTransaction(true);
  }

  void dismissWithTransaction(boolean allowStateLoss) {
    // Does nothing when there is no activity, the activity is finishing, or there is no fragment
    // manager. After the first call, dismissCalled makes repeated calls return early.
    if (!(getActivity() == null || getActivity().isFinishing())) {
      if (getFragmentManager() != null) {
        if (dismissCalled) {
          return;
        }

        dismissCalled = true;
        shown = false;
        if (popupView != null) {
          popupView.dismiss();
          popupView = null;
        }
        dismissed = true;
        if (backStackId >= 0) {
          try {
            getFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStackId = -1;
          } catch (IllegalStateException e) {
            e.printStackTrace();
            dismissCalled = false;
          }

        } else {
          // Fragments added without show have no back-stack id and are removed directly.
          // allowStateLoss chooses between commitAllowingStateLoss and commit.
          FragmentTransaction ft = getFragmentManager().beginTransaction();
          ft.remove(this);

          if (allowStateLoss) {
            ft.commitAllowingStateLoss();
          } else {
            ft.commit();
          }
        }
      }
    }
  }

  public CommonPopupView getPopupView() {
    return popupView;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A fragment attached without show starts with dismissCalled cleared. onDetach sets it again,
    // so later dismiss calls on such a detached fragment return early.
    if (!shown) {
      dismissCalled = false;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (!shown && !dismissCalled) {
      dismissCalled = true;
    }
  }

  public CommonPopupView createPopupView() {
    return CommonPopupView.create(getActivity());
  }

  @Override
  public void onDismiss() {
    // Listeners are cleared first so the popup's dismissal does not call back into this method. If
    // the popup closed on its own, dismissed is still false and the fragment removal runs here.
    // The external listener is notified in both cases.
    clearPopupListeners();
    if (!dismissed) {
      dismissWithTransaction(true);
    }

    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  private void clearPopupListeners() {
    if (popupView != null) {
      popupView.setOnDismissListener(null);
      popupView.setOnShowListener(null);
    }
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // Restoring the id keeps dismiss popping the same back-stack entry after recreation.
      backStackId = savedInstanceState.getInt(SAVED_BACK_STACK_ID, -1);
    }
    if (popupView == null) {
      popupView = createPopupView();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(SAVED_BACK_STACK_ID, backStackId);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    View view = getView();
    if (view != null) {
      // The fragment view becomes the popup's content, so it must not already sit in a container.
      if (view.getParent() != null) {
        throw new IllegalStateException(
            "PopupFragment can not be attached to a container view");
      }
      if (this.popupView != null) {
        this.popupView.setContentView(view);
      }
    }
    if (this.popupView != null) {
      this.popupView.setCancelable(cancelable);
    }
  }


  @Override
  public void onStart() {
    super.onStart();
    if (this.popupView != null) {
      this.dismissed = false;
      this.popupView.setOnDismissListener(this);
      this.popupView.setOnShowListener(this);
      this.popupView.show();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Listeners are dropped before the popup is dismissed, so stopping only hides it. onDismiss is
    // not triggered and the fragment stays added, ready for onStart to show the popup again.
    clearPopupListeners();
    if (this.popupView != null) {
      this.popupView.dismiss();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (this.popupView != null) {
      // Marks the fragment dismissed so a later onDismiss does not start a second removal.
      dismissed = true;
      this.popupView = null;
    }
  }

  public void setOnDismissListener(CommonPopupView.OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }
}
