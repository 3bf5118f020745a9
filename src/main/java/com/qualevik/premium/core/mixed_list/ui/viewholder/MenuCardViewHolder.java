/*
 * Card view holder that adds an overflow menu for video cards with pin, unpin, delete,
 * not-interested and report actions. Binding decides whether the menu button shows. A click builds
 * a popup whose entries are filtered by ownership, the card id and annotations, and each entry
 * dispatches to a confirmation dialog, a report intent or a pin request. Pin and unpin run through
 * the injected pin manager on the main thread, update the cached isPinned flag, post a pin-state
 * event and report analytics. The popup is kept in one field so that a new menu, an item click or
 * bus event 1041 dismisses the previous one.
 */
package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.qualevik.premium.core.eventbus.VideoPinState;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;
import com.qualevik.premium.core.mixed_list.ui.dialog.NotInterestedDialogFragment;
import com.qualevik.premium.core.ui.widget.QMUIPopup;
import com.qualevik.repository.user.exception.UpdateFailedCodeException;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;
import com.trello.rxlifecycle.components.RxFragment;
import com.brarofen.base.utils.RxBus;
import com.brarofen.base.utils.SystemUtil;

import javax.inject.Inject;

import app.core.BaseDialog;
import app.core.CardClickListener;
import app.core.CardUtils;
import app.core.ErrorCodes;
import org.greenrobot.eventbus.EventBus;
import app.core.IntentHelper2;
import app.core.MenuProvider;
import app.core.NotInterestedHandler;
import app.core.OnVideoPinStateChangedEvent;
import app.core.PersonalPageState;
import app.core.PopupMenuFactory;
import app.core.R;
import app.core.ReportEvent;
import app.core.ServiceLocator;
import app.core.ToastHelper;
import kotlin.Unit;
import app.core.UserManager;
import app.core.UserProfile;
import app.core.VideoCardViewHolder2;
import app.core.UgcCardRemover;
import app.core.VideoDetailReporter;
import app.core.ViewHolderEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MenuCardViewHolder extends VideoCardViewHolder2 implements MenuProvider {
    /**
     * Holds the currently shown popup, or null; dismissPopup clears it so a later dismiss does
     * nothing.
     */
    private QMUIPopup popupMenu;

    @Inject public UserManager userManager;
    @Inject public PersonalPageState pinManager;
    @Inject public UgcCardRemover videoDeleteHelper;

    /**
     * Implemented by the service registered for the view's context; the constructor casts that
     * service to this interface, so the context must supply an implementation or the cast throws.
     */
    public interface MenuCardInjector {
        void inject(MenuCardViewHolder holder);
    }

    /**
     * Nullable because a layout may lack the menu view; the click binding is marked optional for
     * the same reason.
     */
    @Nullable
    @BindView(R.id.menu)
    View menuView;

    public MenuCardViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
        ButterKnife.bind(this, itemView);

        // Injection happens in the constructor, so userManager, pinManager and videoDeleteHelper
        // are set before any bind or click uses them.
        MenuCardInjector injector = (MenuCardInjector) ServiceLocator.getService(itemView.getContext());
        injector.inject(this);
    }

    @Override
    public void bindCard(Card card) {
        super.bindCard(card);
        updateMenuVisibility(card);
    }

    private void updateMenuVisibility(Card card) {
        // A null card leaves the menu view's visibility as it was.
        if (card == null) {
            return;
        }

        // the menu is hidden only when shouldShowMenu() is false and none of the three annotations has text
        boolean showMenu = shouldShowMenu() ||
                (!TextUtils.isEmpty(CardUtils.getAnnotationText(card, 20036))
                        || !TextUtils.isEmpty(CardUtils.getAnnotationText(card, 20004))
                        || !TextUtils.isEmpty(CardUtils.getAnnotationText(card, 20023)));

        if (menuView != null) {
            menuView.setVisibility(showMenu ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    @OnClick(R.id.menu)
    @Optional
    public void onClickMoreMenu(View v) {
        showMenu(v);
    }

    /**
     * Subclasses override this to hide the menu; the base version always returns true, so with it
     * the button is always visible.
     */
    protected boolean shouldShowMenu() {
        return true;
    }

    protected void showMenu(View v) {
        // Dismissing first keeps at most one popup open; the validity check then stops a popup
        // from being shown over an activity that SystemUtil reports as not valid.
        dismissPopup();
        if (!SystemUtil.isActivityValid(v.getContext())) {
            return;
        }

        // create popup menu
        popupMenu = createPopupMenu(v);

        // show popup menu
        popupMenu.show(v);
    }

    /**
     * Requires a profile with a non-empty avatar URL, ownership via isOwnVideo, and a nickname
     * exactly equal to "ugc"; a null profile returns false before any other check.
     */
    public boolean canDeleteVideo() {
        UserProfile profile = userManager.getUserProfile();
        return profile != null
                && !TextUtils.isEmpty(profile.getAvatarUrl())
                && isOwnVideo()
                && TextUtils.equals(profile.getNickname(), "ugc");
    }

    /**
     * Ownership is decided by comparing the video creator's id with the profile's getAvatarUrl
     * value; non-video card data or a missing creator returns false.
     */
    public boolean isOwnVideo() {
        UserProfile profile = userManager.getUserProfile();
        if (profile == null || TextUtils.isEmpty(profile.getAvatarUrl())) {
            return false;
        }
        if (!(card.data instanceof VideoCardData)) {
            return false;
        }
        VideoCardData data = (VideoCardData) card.data;
        VideoDetailInfo detail = data.getVideoInfo();
        
        if (detail.creator == null) {
            return false;
        }

        return TextUtils.equals(detail.creator.id, profile.getAvatarUrl());
    }

    /**
     * Reads the cached flag from the video info, which the pin and unpin success handlers update
     * locally without refetching.
     */
    public boolean isVideoPinned() {
        if (!(card.data instanceof VideoCardData)) {
            return false;
        }
        VideoCardData data = (VideoCardData) card.data;
        VideoDetailInfo detail = data.getVideoInfo();
        return detail.isPinned;
    }

    private QMUIPopup createPopupMenu(View anchor) {
        QMUIPopup popupMenu = PopupMenuFactory.create(anchor.getContext())
                .setMenuLayout(R.layout.popup_menu_video_detail)
                .setItemClickListener(this::onPopupItemClick,
                        new int[]{R.id.vg_wrapper_pin,
                        R.id.vg_wrapper_unpin,
                        R.id.vg_wrapper_delete,
                        R.id.vg_wrapper_not_interested,
                        R.id.vg_wrapper_report})
                .build(anchor.getContext());
        // Pin and unpin appear only for the user's own video when the card id is a quota code.
        // Exactly one of them shows, depending on the current pinned flag.
        boolean promoted = card.cardId != null && ErrorCodes.isQuotaCode(card.cardId);
        popupMenu.getContentView().findViewById(R.id.group_pin)
                .setVisibility(promoted && !isVideoPinned() && isOwnVideo() ? View.VISIBLE : View.GONE);

        popupMenu.getContentView().findViewById(R.id.group_unpin).
                setVisibility(promoted && isVideoPinned() && isOwnVideo() ? View.VISIBLE : View.GONE);

        // Delete needs canDeleteVideo. Not-interested and report show only for videos the user
        // does not own, and not-interested also needs the annotation checked by canNotInterested.
        popupMenu.getContentView().findViewById(R.id.group_delete)
                .setVisibility(canDeleteVideo() ? View.VISIBLE : View.GONE);

        popupMenu.getContentView().findViewById(R.id.group_not_interested)
                .setVisibility(!isOwnVideo() && canNotInterested() ? View.VISIBLE : View.GONE);

        popupMenu.getContentView().findViewById(R.id.group_report)
                .setVisibility(!isOwnVideo() ? View.VISIBLE : View.GONE);

        return popupMenu;
    }

    /**
     * Each entry dispatches to its action, and the popup is dismissed afterwards in every case,
     * including an id that matches none of the branches.
     */
    public void onPopupItemClick(View v) {
        if (v.getId() == R.id.vg_wrapper_delete) {
            showDeleteConfirm(v);
        } else if (v.getId() == R.id.vg_wrapper_report) {
            openReport(v);
        } else if (v.getId() == R.id.vg_wrapper_not_interested) {
            showNotInterestedDialog(v);
        } else if (v.getId() == R.id.vg_wrapper_pin) {
            pinVideo();

        } else if (v.getId() == R.id.vg_wrapper_unpin) {
            unpinVideo();

        }

        dismissPopup();
    }

    /**
     * These guards repeat the popup's conditions against the currently bound card. The start event
     * is reported before the request is sent.
     */
    private void pinVideo() {
        if (!(card.data instanceof VideoCardData)) {
            return;
        }
        if (!isOwnVideo()) {
            return;
        }
        VideoCardData data = (VideoCardData) card.data;
        VideoDetailInfo detail = data.getVideoInfo();

        trackPinAction("top.button_start", detail);
        // observeOn moves callbacks to the main thread for the toasts. The bind ends the
        // subscription when the view detaches, so a result arriving later shows no toast and does
        // not set isPinned.
        pinManager.pin(detail.videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ViewHolderEvent.VIEW_DETACHED))
                .subscribe(unit -> onPinSubscribed(detail, unit),
                        error -> onPinFailed(detail, error));
    }

    private void onPinFailed(VideoDetailInfo detail, Throwable error) {
        handlePinError(error, detail);
    }

    private void onPinSubscribed(VideoDetailInfo detail,
                                 Unit unit) {
        onPinSucceeded(detail);
    }

    /**
     * Setting isPinned locally makes the next popup offer unpin. The event reads creator.id,
     * which isOwnVideo already required to be non-null.
     */
    private void onPinSucceeded(VideoDetailInfo videoInfo) {
        ToastHelper.showShortIconToast(getContext(), R.string.pinned_to_the_top,
                R.drawable.ic_toast_success, Gravity.BOTTOM);
        videoInfo.isPinned = true;
        trackPinAction("top.button_succeed", videoInfo);
        EventBus.getDefault().post(new OnVideoPinStateChangedEvent(VideoPinState.PINNED,
                videoInfo.creator.id, videoInfo.videoId));
    }

    /**
     * An UpdateFailedCodeException with code 1 gets the pin-limit toast and a fixed error
     * property. Any other error, including other codes, gets the generic failure toast and reports
     * the error's message and class name.
     */
    private void handlePinError(Throwable error, VideoDetailInfo videoInfo) {
        if (error instanceof UpdateFailedCodeException) {
            int code = ((UpdateFailedCodeException) error).getCode();
            if (code == 1) {
                ToastHelper.showShortIconToast(getContext(), R.string.no_more_pin_video_tips,
                        R.drawable.ic_toast_fail, Gravity.BOTTOM);
                trackPinAction("top.button_failed", videoInfo, MenuCardViewHolder::reportPinLimit);
                return;
            }
        }
        ToastHelper.showShortIconToast(getContext(), R.string.toast_operation_failed,
                R.drawable.ic_toast_fail, Gravity.BOTTOM);
        trackPinAction("top.button_failed", videoInfo,
                reportEvent -> reportPinError(error, reportEvent));
    }

    private static void reportPinLimit(ReportEvent reportEvent) {
        reportEvent.setProperty("error", "settop_count_full");
    }

    private static void reportPinError(Throwable error, ReportEvent reportEvent) {
        reportEvent.setProperty("error", error.getMessage());
        reportEvent.setProperty("error_name", error.getClass().getSimpleName());
    }

    private void trackPinAction(String action, VideoDetailInfo videoDetail) {
        trackPinAction(action, videoDetail, null);
    }

    /**
     * The extra action runs after the video properties are filled and before reportEvent sends the
     * event, so it can add or overwrite properties; passing null skips it.
     */
    private void trackPinAction(String action, VideoDetailInfo videoDetail,
                                Action1<ReportEvent> extraAction) {
        ReportEvent reportEvent = ReportPropertyBuilder.create()
                .setEventName("Click")
                .setAction(action)
                .setProperty("position_source", getPinVideoPos());
        VideoDetailReporter.fillVideoProperties(reportEvent, videoDetail);
        if (extraAction != null) {
            extraAction.call(reportEvent);
        }
        reportEvent.reportEvent();
    }

    /**
     * Subclasses return the value for the position_source property; the base version hands an
     * IllegalStateException to ProductionEnv.throwExceptForDebugging and then returns null.
     */
    protected String getPinVideoPos() {
        ProductionEnv.throwExceptForDebugging(
                new IllegalStateException("You should override 'getPinVideoPos'"));
        return null;
    }

    /**
     * Mirrors pinVideo but reports no analytics; success clears the cached flag and posts an
     * UNPINNED event, and failure shows only the generic toast.
     */
    private void unpinVideo() {
        if (!(card.data instanceof VideoCardData)) {
            return;
        }
        if (!isOwnVideo()) {
            return;
        }
        VideoCardData data = (VideoCardData) card.data;
        VideoDetailInfo detail = data.getVideoInfo();

        pinManager.unpin(detail.videoId).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ViewHolderEvent.VIEW_DETACHED))
                .subscribe(unit -> onUnpinSucceeded(detail, unit), this::onUnpinFailed);
    }

    private void onUnpinSucceeded(VideoDetailInfo detail, Unit unit) {
        ToastHelper.showShortIconToast(getContext(), R.string.removed_from_the_top,
                R.drawable.ic_toast_success, Gravity.BOTTOM);
        detail.isPinned = false;
        // creator.id is non-null here because isOwnVideo required a creator before the request was
        // sent.
        EventBus.getDefault().post(new OnVideoPinStateChangedEvent(VideoPinState.UNPINNED,
                detail.creator.id, detail.videoId));
    }

    private void onUnpinFailed(Throwable error) {
        ToastHelper.showShortIconToast(getContext(), R.string.toast_operation_failed,
                R.drawable.ic_toast_fail, Gravity.BOTTOM);
    }

    /**
     * The not-interested entry depends only on this annotation being present, not on its value.
     */
    public boolean canNotInterested() {
        return CardUtils.findAnnotation(card, 20019) != null;
    }

    protected void dismissPopup() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    /**
     * Button labels come from string resources and are upper-cased; yes deletes the card through
     * videoDeleteHelper and then closes the dialog, while no only closes it.
     */
    private void showDeleteConfirm(View anchor) {
        new BaseDialog.Builder(anchor.getContext())
                .setMessage(R.string.delete_video_tips)
                .setPositiveButton(anchor.getContext()
                        .getString(R.string.yes).toUpperCase(), (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setNegativeButton(anchor.getContext()
                        .getString(R.string.no).toUpperCase(), MenuCardViewHolder::dismissDialog)
                .show();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // Deletion is requested before the dialog closes.
        videoDeleteHelper.deleteVideo(card);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog is shown through the hosting fragment's child fragment manager; the chosen reason
     * string reaches onNotInterestedSelected but is not used there.
     */
    protected void showNotInterestedDialog(View view) {
        NotInterestedDialogFragment dialogFragment = new NotInterestedDialogFragment();
        dialogFragment.setSelectionListener(reason -> onNotInterestedSelected(view, dialogFragment, reason));
        dialogFragment.show(fragment.getChildFragmentManager());
    }

    private void onNotInterestedSelected(View view, NotInterestedDialogFragment dialogFragment, String selectReason) {
        NotInterestedHandler.show(card, view.getContext());
        dialogFragment.dismiss();
        ToastHelper.showShortToast(getContext(), getContext().getString(R.string.not_interested_report));
    }

    protected void openReport(View anchor) {
        // Nothing opens when the card's action cannot be parsed into an intent.
        Intent intent = IntentHelper2.parseIntent(card.action);
        if (intent == null) {
            return;
        }

        Uri url = intent.getData();
        String videoUrl = url.getQueryParameter("url");
        String serverTag = url.getQueryParameter("serverTag");
        String pos = intent.getStringExtra("pos");
        String reportMeta = intent.getStringExtra("report_meta");

        // Missing query parameters and extras become empty strings, so the feedback screen
        // receives non-null values. The hash comes from the same CardUtils.descriptionHash that
        // AspectRatioViewHolder puts into its intent.
        Bundle args = new Bundle();

        args.putString("videoUrl", videoUrl != null ? videoUrl : "");
        args.putString("pos", pos != null ? pos : "");
        args.putString("serverTag", serverTag != null ? serverTag : "");
        args.putString("report_meta", reportMeta != null ? reportMeta : "");
        args.putInt("video_url_hashcode", CardUtils.descriptionHash(card));

        // The feedback intent is routed through handleCardIntent with the fragment's activity
        // rather than started directly here.
        Intent report = new Intent("alvatix.intent.action.VIDEO_FEEDBACK");
        report.putExtras(args);
        handleCardIntent(getFragment().getActivity(), this, card, report);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();

        // A new subscription is made on each attach and ends on detach, so bus event 1041 closes
        // the popup only while the view is attached.
        RxBus.getInstance().filter(1041)
                .compose(bindUntilEvent(ViewHolderEvent.VIEW_DETACHED))
                .subscribe(event -> onDismissEvent(event));
    }

    private void onDismissEvent(RxBus.Event event) {
        dismissPopup();
    }

    @Override
    public boolean isMenuEnabled() {
        return true;
    }

}
