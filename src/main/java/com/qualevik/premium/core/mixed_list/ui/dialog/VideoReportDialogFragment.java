/*
 * onAttach injects dependencies by casting the context's service to Injector, which throws if that
 * service does not implement it. onViewCreated binds the views with ButterKnife and then adds one
 * RadioButton per item of getReportItems, each with a generated id and with the item's tag kept on
 * the button. onClick dismisses on cancel; otherwise, once a reason is checked, it builds the
 * report JSON, shows the loading view, disables submit and subscribes to the submission,
 * dismissing on success and restoring both views on error. Subclasses change the offered reasons
 * by overriding getReportItems.
 */
package com.qualevik.premium.core.mixed_list.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.business.entity.VideoReportItems;
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment;
import com.vstatus.premium.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.ButterKnife;

import app.core.CardViewHolderFactory;
import app.core.FeedbackReporter;
import app.core.RemoteConfigReader;
import app.core.ServiceLocator;

/**
 * Lets the user report a video: one reason of the list (getReportItems) and an optional message;
 * submit posts the reason's tag and the message
 * with the video extras of the arguments through FeedbackReporter; the card hash of the arguments
 * goes along, so the list can drop the reported card.
 */
public class VideoReportDialogFragment extends BaseDialogFragment {

    public interface Injector {
        void injectVideoReportDialogFragment(VideoReportDialogFragment fragment);
    }

    @Inject
    public RemoteConfigReader remoteConfigReader;

    @Inject
    public CardViewHolderFactory cardViewHolderFactory;

    /**
     * Assigned by ButterKnife.bind in onViewCreated, so they are null before the view exists.
     */
    RadioGroup radioGroup;
    EditText msgEditText;
    TextView cancelBtn;
    TextView submitBtn;
    View loadingView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((Injector) ServiceLocator.getService(context)).injectVideoReportDialogFragment(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_report;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        for (VideoReportItems.VideoReportItem item : getReportItems()) {
            RadioButton button = new RadioButton(view.getContext());
            // RadioGroup tracks the checked button by id, so each added button needs its own;
            // without one getCheckedRadioButtonId could not tell them apart.
            button.setId(View.generateViewId());
            button.setText(item.getTitle());
            button.setTag(item.getTag());
            radioGroup.addView(button);
        }
    }

    /** The reasons offered: here the video report reasons, each its own tag. */
    protected List<VideoReportItems.VideoReportItem> getReportItems() {
        List<VideoReportItems.VideoReportItem> items = new ArrayList<>();
        for (String reason : getResources().getStringArray(R.array.video_report_reasons)) {
            // items.size() taken before the add gives each item its index in the array: 0 for the
            // first reason, 1 for the second.
            items.add(new VideoReportItems.VideoReportItem(items.size(), reason, reason));
        }
        return items;
    }

    void onClick(View view) {
        if (view == cancelBtn) {
            dismissAllowingStateLoss();
            return;
        }
        // getCheckedRadioButtonId is -1 while nothing is checked; findViewById gives null for that
        // id, so submit does nothing until a reason is picked.
        RadioButton checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (checked == null) {
            return;
        }
        String message = msgEditText.getText().toString();
        Bundle args = getArguments();
        // getInt gives 0 when the key is missing, so a report without the hash goes out with 0,
        // and with null arguments when there are none.
        int cardHash = args == null ? 0 : args.getInt("video_url_hashcode");
        String json = FeedbackReporter.buildReportJson(requireContext(), String.valueOf(checked.getTag()),
                TextUtils.isEmpty(message) ? "" : message, args);
        // Loading is shown and submit disabled before subscribing; the error branch undoes both so
        // the user can send the report again.
        loadingView.setVisibility(View.VISIBLE);
        submitBtn.setEnabled(false);
        FeedbackReporter.submitFeedback(requireActivity(), cardHash, json)
                .subscribe(response -> dismissAllowingStateLoss(), error -> {
                    loadingView.setVisibility(View.GONE);
                    submitBtn.setEnabled(true);
                });
    }
}
