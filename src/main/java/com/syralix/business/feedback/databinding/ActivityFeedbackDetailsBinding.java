/*
 * Binds the views of the activity_feedback_details layout to typed, non-null fields. bind() looks
 * up each required child by its id, in a fixed order, under the given root. If every lookup
 * succeeds, it builds the binding through the private constructor. If any lookup fails, it stops
 * at that view and throws a NullPointerException that names the missing id's resource name. The
 * inflate overloads inflate the layout, optionally attach it to a parent, and always finish
 * through bind(), so every instance comes from a complete lookup.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;
import com.syralix.feedback.view.DashLineView;

/**
 * 反馈详情页面的视图绑定
 */
public final class ActivityFeedbackDetailsBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot(); bind() casts its argument to ConstraintLayout, so
     * a root of any other type fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The three circle fields are typed as plain View, so any view class in the layout under these
     * ids is accepted without a cast failure.
     */
    @NonNull
    public final View circleDealWith;

    @NonNull
    public final View circleDealWithChange;

    @NonNull
    public final View circleDealWithNext;

    /**
     * ConstraintLayout-typed fields need the layout to declare these ids on ConstraintLayout
     * views; a mismatch surfaces as ClassCastException in bind(), not as the missing-view
     * exception.
     */
    @NonNull
    public final ConstraintLayout ctFeedbackContent;

    @NonNull
    public final ConstraintLayout ctFeedbackStatus;

    @NonNull
    public final ConstraintLayout ctFeedbackTimeline;

    @NonNull
    public final ConstraintLayout ctFinish;

    @NonNull
    public final ConstraintLayout ctHistoryFeedbackDeal;

    @NonNull
    public final ConstraintLayout ctHistoryFeedbackSend;

    @NonNull
    public final ConstraintLayout detailToolbar;

    @NonNull
    public final ImageView imFeedbackStatus;

    @NonNull
    public final ImageView ivDetailBack;

    /**
     * The grid's adapter and layout manager are not set here; the binding only exposes the
     * RecyclerView found under this id.
     */
    @NonNull
    public final RecyclerView rvHistoryGridPhoto;

    /**
     * Typed as ScrollView, so the layout must use that class, or a subclass of it, for this id.
     */
    @NonNull
    public final ScrollView scFeedbackDetails;

    @NonNull
    public final TextView tvContactMessage;

    @NonNull
    public final TextView tvContactTitle;

    @NonNull
    public final TextView tvDealProcessContent;

    @NonNull
    public final TextView tvDealProcessDealContent;

    @NonNull
    public final TextView tvDetailProblemDescribeTitle;

    @NonNull
    public final TextView tvDetailProblemType;

    @NonNull
    public final TextView tvDetailProblemTypeTitle;

    @NonNull
    public final TextView tvFeedbackOrderNumber;

    @NonNull
    public final TextView tvFeedbackOrderTitle;

    @NonNull
    public final TextView tvFeedbackStatusTitle;

    @NonNull
    public final TextView tvHistoryFeedbackTime;

    @NonNull
    public final TextView tvProblemDescribeMessage;

    @NonNull
    public final TextView tvProcessFeedbackTitle;

    @NonNull
    public final TextView tvProcessFinishTitle;

    @NonNull
    public final TextView tvProcessReceivingTime;

    @NonNull
    public final TextView tvSendFeedbackTitle;

    /**
     * Typed as the custom DashLineView, so the layout must declare that class for
     * view_dashed_line.
     */
    @NonNull
    public final DashLineView viewDashedLine;

    private ActivityFeedbackDetailsBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull View circleDealWith,
                                           @NonNull View circleDealWithChange,
                                           @NonNull View circleDealWithNext,
                                           @NonNull ConstraintLayout ctFeedbackContent,
                                           @NonNull ConstraintLayout ctFeedbackStatus,
                                           @NonNull ConstraintLayout ctFeedbackTimeline,
                                           @NonNull ConstraintLayout ctFinish,
                                           @NonNull ConstraintLayout ctHistoryFeedbackDeal,
                                           @NonNull ConstraintLayout ctHistoryFeedbackSend,
                                           @NonNull ConstraintLayout detailToolbar,
                                           @NonNull ImageView imFeedbackStatus,
                                           @NonNull ImageView ivDetailBack,
                                           @NonNull RecyclerView rvHistoryGridPhoto,
                                           @NonNull ScrollView scFeedbackDetails,
                                           @NonNull TextView tvContactMessage,
                                           @NonNull TextView tvContactTitle,
                                           @NonNull TextView tvDealProcessContent,
                                           @NonNull TextView tvDealProcessDealContent,
                                           @NonNull TextView tvDetailProblemDescribeTitle,
                                           @NonNull TextView tvDetailProblemType,
                                           @NonNull TextView tvDetailProblemTypeTitle,
                                           @NonNull TextView tvFeedbackOrderNumber,
                                           @NonNull TextView tvFeedbackOrderTitle,
                                           @NonNull TextView tvFeedbackStatusTitle,
                                           @NonNull TextView tvHistoryFeedbackTime,
                                           @NonNull TextView tvProblemDescribeMessage,
                                           @NonNull TextView tvProcessFeedbackTitle,
                                           @NonNull TextView tvProcessFinishTitle,
                                           @NonNull TextView tvProcessReceivingTime,
                                           @NonNull TextView tvSendFeedbackTitle,
                                           @NonNull DashLineView viewDashedLine) {
        this.rootView = rootView;
        this.circleDealWith = circleDealWith;
        this.circleDealWithChange = circleDealWithChange;
        this.circleDealWithNext = circleDealWithNext;
        this.ctFeedbackContent = ctFeedbackContent;
        this.ctFeedbackStatus = ctFeedbackStatus;
        this.ctFeedbackTimeline = ctFeedbackTimeline;
        this.ctFinish = ctFinish;
        this.ctHistoryFeedbackDeal = ctHistoryFeedbackDeal;
        this.ctHistoryFeedbackSend = ctHistoryFeedbackSend;
        this.detailToolbar = detailToolbar;
        this.imFeedbackStatus = imFeedbackStatus;
        this.ivDetailBack = ivDetailBack;
        this.rvHistoryGridPhoto = rvHistoryGridPhoto;
        this.scFeedbackDetails = scFeedbackDetails;
        this.tvContactMessage = tvContactMessage;
        this.tvContactTitle = tvContactTitle;
        this.tvDealProcessContent = tvDealProcessContent;
        this.tvDealProcessDealContent = tvDealProcessDealContent;
        this.tvDetailProblemDescribeTitle = tvDetailProblemDescribeTitle;
        this.tvDetailProblemType = tvDetailProblemType;
        this.tvDetailProblemTypeTitle = tvDetailProblemTypeTitle;
        this.tvFeedbackOrderNumber = tvFeedbackOrderNumber;
        this.tvFeedbackOrderTitle = tvFeedbackOrderTitle;
        this.tvFeedbackStatusTitle = tvFeedbackStatusTitle;
        this.tvHistoryFeedbackTime = tvHistoryFeedbackTime;
        this.tvProblemDescribeMessage = tvProblemDescribeMessage;
        this.tvProcessFeedbackTitle = tvProcessFeedbackTitle;
        this.tvProcessFinishTitle = tvProcessFinishTitle;
        this.tvProcessReceivingTime = tvProcessReceivingTime;
        this.tvSendFeedbackTitle = tvSendFeedbackTitle;
        this.viewDashedLine = viewDashedLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root view that bind() received, cast to ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes are not resolved against any
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached so that bind() works on the standalone root;
        // attaching, if asked for, is done by hand afterwards.
        View root = inflater.inflate(R.layout.activity_feedback_details, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it
            // directly.
            parent.addView(root);
        }
        // Any missing child makes this throw, even after the root has already been added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackDetailsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // A labeled block: every failed lookup breaks out of it, skipping the return and falling
        // through to the throw below.
        missingId:
        {
            // circle_deal_with
            id = R.id.circle_deal_with;
            // Lookups run in a fixed alphabetical order of ids, and the first one that returns
            // null ends the search; later views are not checked.
            View circleDealWith = ViewBindings.findChildViewById(rootView, id);
            if (circleDealWith == null) {
                break missingId;
            }
            // circle_deal_with_change
            id = R.id.circle_deal_with_change;
            View circleDealWithChange = ViewBindings.findChildViewById(rootView, id);
            if (circleDealWithChange == null) {
                break missingId;
            }
            // circle_deal_with_next
            id = R.id.circle_deal_with_next;
            View circleDealWithNext = ViewBindings.findChildViewById(rootView, id);
            if (circleDealWithNext == null) {
                break missingId;
            }
            // ct_feedback_content
            id = R.id.ct_feedback_content;
            // The generic lookup result is cast to ConstraintLayout on assignment, so a view of
            // another type under this id throws ClassCastException here.
            ConstraintLayout ctFeedbackContent = ViewBindings.findChildViewById(rootView, id);
            if (ctFeedbackContent == null) {
                break missingId;
            }
            // ct_feedback_status
            id = R.id.ct_feedback_status;
            ConstraintLayout ctFeedbackStatus = ViewBindings.findChildViewById(rootView, id);
            if (ctFeedbackStatus == null) {
                break missingId;
            }
            // ct_feedback_timeline
            id = R.id.ct_feedback_timeline;
            ConstraintLayout ctFeedbackTimeline = ViewBindings.findChildViewById(rootView, id);
            if (ctFeedbackTimeline == null) {
                break missingId;
            }
            // ct_finish
            id = R.id.ct_finish;
            ConstraintLayout ctFinish = ViewBindings.findChildViewById(rootView, id);
            if (ctFinish == null) {
                break missingId;
            }
            // ct_history_feedback_deal
            id = R.id.ct_history_feedback_deal;
            ConstraintLayout ctHistoryFeedbackDeal = ViewBindings.findChildViewById(rootView, id);
            if (ctHistoryFeedbackDeal == null) {
                break missingId;
            }
            // ct_history_feedback_send
            id = R.id.ct_history_feedback_send;
            ConstraintLayout ctHistoryFeedbackSend = ViewBindings.findChildViewById(rootView, id);
            if (ctHistoryFeedbackSend == null) {
                break missingId;
            }
            // detail_toolbar
            id = R.id.detail_toolbar;
            ConstraintLayout detailToolbar = ViewBindings.findChildViewById(rootView, id);
            if (detailToolbar == null) {
                break missingId;
            }
            // im_feedback_status
            id = R.id.im_feedback_status;
            // ImageView lookups follow the same rule: a non-image view under this id fails with a
            // cast error, not the missing-view error.
            ImageView imFeedbackStatus = ViewBindings.findChildViewById(rootView, id);
            if (imFeedbackStatus == null) {
                break missingId;
            }
            // iv_detail_back
            id = R.id.iv_detail_back;
            ImageView ivDetailBack = ViewBindings.findChildViewById(rootView, id);
            if (ivDetailBack == null) {
                break missingId;
            }
            // rv_history_grid_photo
            id = R.id.rv_history_grid_photo;
            // Found only if a RecyclerView, or a subclass of it, carries this id somewhere under
            // the root.
            RecyclerView rvHistoryGridPhoto = ViewBindings.findChildViewById(rootView, id);
            if (rvHistoryGridPhoto == null) {
                break missingId;
            }
            // sc_feedback_details
            id = R.id.sc_feedback_details;
            ScrollView scFeedbackDetails = ViewBindings.findChildViewById(rootView, id);
            if (scFeedbackDetails == null) {
                break missingId;
            }
            // tv_contact_message
            id = R.id.tv_contact_message;
            // The TextView lookups that follow differ only in id, each aborting the bind at the
            // first absence.
            TextView tvContactMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvContactMessage == null) {
                break missingId;
            }
            // tv_contact_title
            id = R.id.tv_contact_title;
            TextView tvContactTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvContactTitle == null) {
                break missingId;
            }
            // tv_deal_process_content
            id = R.id.tv_deal_process_content;
            TextView tvDealProcessContent = ViewBindings.findChildViewById(rootView, id);
            if (tvDealProcessContent == null) {
                break missingId;
            }
            // tv_deal_process_deal_content
            id = R.id.tv_deal_process_deal_content;
            TextView tvDealProcessDealContent = ViewBindings.findChildViewById(rootView, id);
            if (tvDealProcessDealContent == null) {
                break missingId;
            }
            // tv_detail_problem_describe_title
            id = R.id.tv_detail_problem_describe_title;
            TextView tvDetailProblemDescribeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDetailProblemDescribeTitle == null) {
                break missingId;
            }
            // tv_detail_problem_type
            id = R.id.tv_detail_problem_type;
            TextView tvDetailProblemType = ViewBindings.findChildViewById(rootView, id);
            if (tvDetailProblemType == null) {
                break missingId;
            }
            // tv_detail_problem_type_title
            id = R.id.tv_detail_problem_type_title;
            TextView tvDetailProblemTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDetailProblemTypeTitle == null) {
                break missingId;
            }
            // tv_feedback_order_number
            id = R.id.tv_feedback_order_number;
            // For example, if tv_feedback_order_number is absent, id holds
            // R.id.tv_feedback_order_number at the break, and the exception names that entry.
            TextView tvFeedbackOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackOrderNumber == null) {
                break missingId;
            }
            // tv_feedback_order_title
            id = R.id.tv_feedback_order_title;
            TextView tvFeedbackOrderTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackOrderTitle == null) {
                break missingId;
            }
            // tv_feedback_status_title
            id = R.id.tv_feedback_status_title;
            TextView tvFeedbackStatusTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackStatusTitle == null) {
                break missingId;
            }
            // tv_history_feedback_time
            id = R.id.tv_history_feedback_time;
            TextView tvHistoryFeedbackTime = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryFeedbackTime == null) {
                break missingId;
            }
            // tv_problem_describe_message
            id = R.id.tv_problem_describe_message;
            TextView tvProblemDescribeMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvProblemDescribeMessage == null) {
                break missingId;
            }
            // tv_process_feedback_title
            id = R.id.tv_process_feedback_title;
            TextView tvProcessFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvProcessFeedbackTitle == null) {
                break missingId;
            }
            // tv_process_finish_title
            id = R.id.tv_process_finish_title;
            TextView tvProcessFinishTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvProcessFinishTitle == null) {
                break missingId;
            }
            // tv_process_receiving_time
            id = R.id.tv_process_receiving_time;
            TextView tvProcessReceivingTime = ViewBindings.findChildViewById(rootView, id);
            if (tvProcessReceivingTime == null) {
                break missingId;
            }
            // tv_send_feedback_title
            id = R.id.tv_send_feedback_title;
            TextView tvSendFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSendFeedbackTitle == null) {
                break missingId;
            }
            // view_dashed_line
            id = R.id.view_dashed_line;
            // The last required view; reaching the return below means all 31 child lookups
            // succeeded.
            DashLineView viewDashedLine = ViewBindings.findChildViewById(rootView, id);
            if (viewDashedLine == null) {
                break missingId;
            }

            // The cast of rootView to ConstraintLayout happens here, only after all children were
            // found.
            return new ActivityFeedbackDetailsBinding((ConstraintLayout) rootView, circleDealWith,
                    circleDealWithChange, circleDealWithNext, ctFeedbackContent, ctFeedbackStatus,
                    ctFeedbackTimeline, ctFinish, ctHistoryFeedbackDeal, ctHistoryFeedbackSend,
                    detailToolbar, imFeedbackStatus, ivDetailBack, rvHistoryGridPhoto,
                    scFeedbackDetails, tvContactMessage, tvContactTitle, tvDealProcessContent,
                    tvDealProcessDealContent, tvDetailProblemDescribeTitle, tvDetailProblemType,
                    tvDetailProblemTypeTitle, tvFeedbackOrderNumber, tvFeedbackOrderTitle,
                    tvFeedbackStatusTitle, tvHistoryFeedbackTime, tvProblemDescribeMessage,
                    tvProcessFeedbackTitle, tvProcessFinishTitle, tvProcessReceivingTime,
                    tvSendFeedbackTitle, viewDashedLine);
        }
        // getResourceName gives the fully qualified form, package:id/entry, for the id left by the
        // failed lookup.
        String name = rootView.getResources().getResourceName(id);
        // NullPointerException is used for a missing view, so callers see it at bind time rather
        // than as a null field later.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
