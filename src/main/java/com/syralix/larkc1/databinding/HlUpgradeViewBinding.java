/*
 * Binds the upgrade view layout and exposes the ConstraintLayout root along with required child
 * views for device info, version details, upgrade progress and the action buttons. inflate creates
 * the tree and delegates to bind. bind first takes the root itself as clRoot and then looks up 22
 * children by id, in a fixed order; it returns a binding only if all of them are present. If one
 * is missing, it stops at the first gap and throws with that view's resource name. All fields are
 * final and non-null once construction succeeds.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class HlUpgradeViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView: bind fills it from the root cast rather than a child lookup, so it
     * never fails the missing-view check.
     */
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final LinearLayout clickVersionDetails;
    @NonNull
    public final ImageButton delBtn;
    @NonNull
    public final TextView deviceAlert;
    @NonNull
    public final RelativeLayout deviceBg;
    @NonNull
    public final Button deviceCancelBtn;
    @NonNull
    public final Button deviceConfirmBtn;
    @NonNull
    public final ImageView deviceDoneAd;
    @NonNull
    public final ImageView deviceIcon;
    @NonNull
    public final TextView deviceInfo;
    @NonNull
    public final TextView deviceMessage;
    @NonNull
    public final Button deviceUpgrade;
    @NonNull
    public final Button gotItBtn;
    @NonNull
    public final LinearLayout upgadeProgressView;
    @NonNull
    public final ProgressBar upgradeBar;
    @NonNull
    public final RelativeLayout upgradeDone;
    @NonNull
    public final TextView upgradeMsg;
    @NonNull
    public final TextView upgradeProgressMsg;
    @NonNull
    public final TextView versionContent;
    @NonNull
    public final RelativeLayout versionDetails;
    @NonNull
    public final ImageView versionIcon;
    @NonNull
    public final TextView versionTitle;
    @NonNull
    public final TextView viewVersionDetails;

    /**
     * Private so every instance passes through bind's null checks; the argument order mirrors the
     * lookup order in bind, and since many neighbouring arguments share a type, a swapped pair
     * would still compile while binding the wrong views.
     */
    private HlUpgradeViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot,
            @NonNull LinearLayout clickVersionDetails, @NonNull ImageButton delBtn, @NonNull TextView deviceAlert,
            @NonNull RelativeLayout deviceBg, @NonNull Button deviceCancelBtn, @NonNull Button deviceConfirmBtn,
            @NonNull ImageView deviceDoneAd, @NonNull ImageView deviceIcon, @NonNull TextView deviceInfo,
            @NonNull TextView deviceMessage, @NonNull Button deviceUpgrade, @NonNull Button gotItBtn,
            @NonNull LinearLayout upgadeProgressView, @NonNull ProgressBar upgradeBar,
            @NonNull RelativeLayout upgradeDone, @NonNull TextView upgradeMsg, @NonNull TextView upgradeProgressMsg,
            @NonNull TextView versionContent, @NonNull RelativeLayout versionDetails, @NonNull ImageView versionIcon,
            @NonNull TextView versionTitle, @NonNull TextView viewVersionDetails) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.clickVersionDetails = clickVersionDetails;
        this.delBtn = delBtn;
        this.deviceAlert = deviceAlert;
        this.deviceBg = deviceBg;
        this.deviceCancelBtn = deviceCancelBtn;
        this.deviceConfirmBtn = deviceConfirmBtn;
        this.deviceDoneAd = deviceDoneAd;
        this.deviceIcon = deviceIcon;
        this.deviceInfo = deviceInfo;
        this.deviceMessage = deviceMessage;
        this.deviceUpgrade = deviceUpgrade;
        this.gotItBtn = gotItBtn;
        this.upgadeProgressView = upgadeProgressView;
        this.upgradeBar = upgradeBar;
        this.upgradeDone = upgradeDone;
        this.upgradeMsg = upgradeMsg;
        this.upgradeProgressMsg = upgradeProgressMsg;
        this.versionContent = versionContent;
        this.versionDetails = versionDetails;
        this.versionIcon = versionIcon;
        this.versionTitle = versionTitle;
        this.viewVersionDetails = viewVersionDetails;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same instance that clRoot holds.
        return rootView;
    }

    @NonNull
    public static HlUpgradeViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is left detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HlUpgradeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here keeps attaching under this method's control, and the addView below
        // needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.hl_upgrade_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HlUpgradeViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        missingId: {
            // The root stands in for clRoot, so this cast runs before any lookup; a
            // non-ConstraintLayout root throws ClassCastException here, and id is never read on
            // that path.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            // Each child from here on is required; the first one absent ends the block. For
            // example, if del_btn is absent, click_version_details has already been found, id
            // holds R.id.del_btn and the exception names del_btn, while later views go unchecked.
            id = R.id.click_version_details;
            LinearLayout clickVersionDetails = ViewBindings.findChildViewById(rootView, id);
            if (clickVersionDetails == null) {
                break missingId;
            }

            id = R.id.del_btn;
            // findChildViewById returns its result with an unchecked generic cast, so the declared
            // type must match the layout's view class or one of its superclasses, or this
            // assignment throws ClassCastException.
            ImageButton delBtn = ViewBindings.findChildViewById(rootView, id);
            if (delBtn == null) {
                break missingId;
            }

            id = R.id.device_alert;
            TextView deviceAlert = ViewBindings.findChildViewById(rootView, id);
            if (deviceAlert == null) {
                break missingId;
            }

            id = R.id.device_bg;
            RelativeLayout deviceBg = ViewBindings.findChildViewById(rootView, id);
            if (deviceBg == null) {
                break missingId;
            }

            id = R.id.device_cancel_btn;
            Button deviceCancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (deviceCancelBtn == null) {
                break missingId;
            }

            id = R.id.device_confirm_btn;
            Button deviceConfirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (deviceConfirmBtn == null) {
                break missingId;
            }

            id = R.id.device_done_ad;
            ImageView deviceDoneAd = ViewBindings.findChildViewById(rootView, id);
            if (deviceDoneAd == null) {
                break missingId;
            }

            id = R.id.device_icon;
            ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (deviceIcon == null) {
                break missingId;
            }

            id = R.id.device_info;
            TextView deviceInfo = ViewBindings.findChildViewById(rootView, id);
            if (deviceInfo == null) {
                break missingId;
            }

            id = R.id.device_message;
            TextView deviceMessage = ViewBindings.findChildViewById(rootView, id);
            if (deviceMessage == null) {
                break missingId;
            }

            id = R.id.device_upgrade;
            Button deviceUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (deviceUpgrade == null) {
                break missingId;
            }

            id = R.id.got_it_btn;
            Button gotItBtn = ViewBindings.findChildViewById(rootView, id);
            if (gotItBtn == null) {
                break missingId;
            }

            // The id is looked up exactly as it is spelled in the layout resource; renaming the id
            // on either side without the other makes this lookup fail at runtime.
            id = R.id.upgade_progress_view;
            LinearLayout upgadeProgressView = ViewBindings.findChildViewById(rootView, id);
            if (upgadeProgressView == null) {
                break missingId;
            }

            id = R.id.upgrade_bar;
            ProgressBar upgradeBar = ViewBindings.findChildViewById(rootView, id);
            if (upgradeBar == null) {
                break missingId;
            }

            id = R.id.upgrade_done;
            RelativeLayout upgradeDone = ViewBindings.findChildViewById(rootView, id);
            if (upgradeDone == null) {
                break missingId;
            }

            id = R.id.upgrade_msg;
            TextView upgradeMsg = ViewBindings.findChildViewById(rootView, id);
            if (upgradeMsg == null) {
                break missingId;
            }

            id = R.id.upgrade_progress_msg;
            TextView upgradeProgressMsg = ViewBindings.findChildViewById(rootView, id);
            if (upgradeProgressMsg == null) {
                break missingId;
            }

            id = R.id.version_content;
            TextView versionContent = ViewBindings.findChildViewById(rootView, id);
            if (versionContent == null) {
                break missingId;
            }

            id = R.id.version_details;
            RelativeLayout versionDetails = ViewBindings.findChildViewById(rootView, id);
            if (versionDetails == null) {
                break missingId;
            }

            id = R.id.version_icon;
            ImageView versionIcon = ViewBindings.findChildViewById(rootView, id);
            if (versionIcon == null) {
                break missingId;
            }

            id = R.id.version_title;
            TextView versionTitle = ViewBindings.findChildViewById(rootView, id);
            if (versionTitle == null) {
                break missingId;
            }

            id = R.id.view_version_details;
            TextView viewVersionDetails = ViewBindings.findChildViewById(rootView, id);
            if (viewVersionDetails == null) {
                break missingId;
            }

            // Reached only when all 22 lookups succeed; rootView is cast again for the root field,
            // so rootView and clRoot hold the same object.
            return new HlUpgradeViewBinding((ConstraintLayout) rootView, clRoot, clickVersionDetails, delBtn,
                    deviceAlert, deviceBg, deviceCancelBtn, deviceConfirmBtn, deviceDoneAd, deviceIcon, deviceInfo,
                    deviceMessage, deviceUpgrade, gotItBtn, upgadeProgressView, upgradeBar, upgradeDone, upgradeMsg,
                    upgradeProgressMsg, versionContent, versionDetails, versionIcon, versionTitle, viewVersionDetails);
        }
        // getResourceName turns the recorded id into a package:type/entry name, so the message
        // names the first missing view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
