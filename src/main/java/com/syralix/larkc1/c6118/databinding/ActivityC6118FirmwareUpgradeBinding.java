/*
 * Binds the activity_c6118_firmware_upgrade layout to thirteen typed view fields under a
 * ConstraintLayout root: two ImageViews, two ConstraintLayouts, two LinearLayouts, a ProgressBar,
 * a RecyclerView, a TitleBar and four TextViews. Both inflate overloads end in bind, which looks
 * each view up by id in a fixed order and constructs the binding only once every lookup has
 * succeeded. Any failed lookup stops the chain and turns into a NullPointerException naming that
 * id, so a binding that exists always has all fields set.
 */
package com.syralix.larkc1.c6118.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6118.R;

public final class ActivityC6118FirmwareUpgradeBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, whose ConstraintLayout return type relies on
     * the cast done in bind.
     */
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivResultState;

    @NonNull
    public final ImageView ivRunningState;

    /**
     * layoutResult and layoutRunning are looked up by id below the root and are separate views
     * from rootView.
     */
    @NonNull
    public final ConstraintLayout layoutResult;

    @NonNull
    public final ConstraintLayout layoutRunning;

    @NonNull
    public final LinearLayout layoutTips;

    @NonNull
    public final LinearLayout linOtaPb;

    @NonNull
    public final ProgressBar pbOtaProgress;

    @NonNull
    public final RecyclerView rvDeviceUpgradingList;

    @NonNull
    public final TitleBar titleBarView;

    @NonNull
    public final TextView tvOtaAction;

    @NonNull
    public final TextView tvOtaProgress;

    @NonNull
    public final TextView tvProgressTips;

    @NonNull
    public final TextView tvResultMessage;

    /**
     * Takes the views already resolved by bind, in the same order the lookups run; being private,
     * it cannot be handed a null view from outside.
     */
    private ActivityC6118FirmwareUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivResultState, @NonNull ImageView ivRunningState, @NonNull ConstraintLayout layoutResult, @NonNull ConstraintLayout layoutRunning, @NonNull LinearLayout layoutTips, @NonNull LinearLayout linOtaPb, @NonNull ProgressBar pbOtaProgress, @NonNull RecyclerView rvDeviceUpgradingList, @NonNull TitleBar titleBarView, @NonNull TextView tvOtaAction, @NonNull TextView tvOtaProgress, @NonNull TextView tvProgressTips, @NonNull TextView tvResultMessage) {
        this.rootView = rootView;
        this.ivResultState = ivResultState;
        this.ivRunningState = ivRunningState;
        this.layoutResult = layoutResult;
        this.layoutRunning = layoutRunning;
        this.layoutTips = layoutTips;
        this.linOtaPb = linOtaPb;
        this.pbOtaProgress = pbOtaProgress;
        this.rvDeviceUpgradingList = rvDeviceUpgradingList;
        this.titleBarView = titleBarView;
        this.tvOtaAction = tvOtaAction;
        this.tvOtaProgress = tvOtaProgress;
        this.tvProgressTips = tvProgressTips;
        this.tvResultMessage = tvResultMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    
    @NonNull
    public static ActivityC6118FirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static ActivityC6118FirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false, so the inflater returns the layout's own root, which is
        // what bind expects; the parent only supplies layout params here.
        View root = inflater.inflate(R.layout.activity_c6118_firmware_upgrade, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflating, which requires a non-null parent whenever
            // attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static ActivityC6118FirmwareUpgradeBinding bind(@NonNull View rootView) {
        String missingId;
        // Each lookup writes its id into this variable first, and the failure path reads this same
        // variable, so reordering an assignment and its lookup would make the error name the wrong
        // view.
        int id = R.id.iv_result_state;
        // The cast assumes the layout declares this id as an ImageView; a view of another class
        // under the same id fails here with a ClassCastException, not with the missing-view error.
        ImageView ivResultState = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivResultState != null) {
            id = R.id.iv_running_state;
            ImageView ivRunningState = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRunningState != null) {
                id = R.id.layout_result;
                ConstraintLayout layoutResult = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (layoutResult != null) {
                    id = R.id.layout_running;
                    ConstraintLayout layoutRunning = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutRunning != null) {
                        // Only the first absent view in this order is reported: if both
                        // layout_tips and tv_result_message were missing, the chain stops at
                        // layout_tips and the message names that one alone.
                        id = R.id.layout_tips;
                        LinearLayout layoutTips = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (layoutTips != null) {
                            id = R.id.lin_ota_pb;
                            LinearLayout linOtaPb = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (linOtaPb != null) {
                                id = R.id.pb_ota_progress;
                                ProgressBar pbOtaProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                if (pbOtaProgress != null) {
                                    id = R.id.rv_device_upgrading_list;
                                    RecyclerView rvDeviceUpgradingList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                    if (rvDeviceUpgradingList != null) {
                                        id = R.id.title_bar_view;
                                        TitleBar titleBarView = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                        if (titleBarView != null) {
                                            id = R.id.tv_ota_action;
                                            TextView tvOtaAction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvOtaAction != null) {
                                                id = R.id.tv_ota_progress;
                                                TextView tvOtaProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvOtaProgress != null) {
                                                    id = R.id.tv_progress_tips;
                                                    TextView tvProgressTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvProgressTips != null) {
                                                        id = R.id.tv_result_message;
                                                        TextView tvResultMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvResultMessage != null) {
                                                            // Reached only after all thirteen checks pass; the
                                                            // root cast throws ClassCastException if the root is
                                                            // not a ConstraintLayout.
                                                            return new ActivityC6118FirmwareUpgradeBinding((ConstraintLayout) rootView, ivResultState, ivRunningState, layoutResult, layoutRunning, layoutTips, linOtaPb, pbOtaProgress, rvDeviceUpgradingList, titleBarView, tvOtaAction, tvOtaProgress, tvProgressTips, tvResultMessage);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id back into its package:type/entry name, so the
        // message shows the id as written in the layout rather than a number.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
