/*
 * Binds the views of the activity_version_info layout to typed fields, so callers reach them
 * without their own findViewById calls. Both inflate methods end in bind, and a caller can also
 * pass an already inflated root to bind directly. bind looks up each required id under the root in
 * a fixed order and throws at the first one it cannot find, naming that id. Only when every lookup
 * succeeds does it call the private constructor, which stores each view in a final field. The
 * object holds no other state, and getRoot hands back the root for the caller to place in a window
 * or parent.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

public final class ActivityVersionInfoBinding implements ViewBinding {
    /**
     * The layout's top-level view, which bind casts to ConstraintLayout; it stays private and is
     * reached only through getRoot, while the child views below are public final fields that
     * callers read directly.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field is set once in the constructor from a view that bind has already
     * checked is non-null, so callers can use it without a null check for the life of the binding.
     */
    @NonNull
    public final TextView boxNewVersion;

    @NonNull
    public final TextView boxNewVersionNumber;

    @NonNull
    public final ConstraintLayout boxNewVersionView;

    @NonNull
    public final Button checkUpdateBtn;

    @NonNull
    public final ConstraintLayout layoutBottomMenu;

    @NonNull
    public final View line;

    @NonNull
    public final View line2;

    @NonNull
    public final TextView micNewVersion;

    @NonNull
    public final TextView micNewVersionNumber;

    @NonNull
    public final ConstraintLayout micNewVersionView;

    @NonNull
    public final ConstraintLayout newVersionLayout;

    @NonNull
    public final TextView newVersionTitle;

    @NonNull
    public final ConstraintLayout newVersionView;

    @NonNull
    public final ImageView redDot1;

    @NonNull
    public final ImageView redDot2;

    /**
     * The binding only holds this reference; any adapter or layout manager for the list has to be
     * set by the caller.
     */
    @NonNull
    public final RecyclerView rvVersionInfo;

    @NonNull
    public final TextView rxNewVersion;

    @NonNull
    public final TextView rxNewVersionNumber;

    @NonNull
    public final ConstraintLayout rxNewVersionView;

    /**
     * Typed as the TitleBar class from the com.hjq.bar library, so the view under
     * title_bar_version must be of that class for the assignment in bind to succeed.
     */
    @NonNull
    public final TitleBar titleBarVersion;

    @NonNull
    public final TextView updateContent;

    @NonNull
    public final TextView updateContentTitle;

    @NonNull
    public final ConstraintLayout updateContentView;

    /**
     * Private, so instances come only from bind, which has checked every argument for null; it
     * copies each argument into its matching field and does nothing else.
     */
    private ActivityVersionInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView boxNewVersion,
            @NonNull TextView boxNewVersionNumber, @NonNull ConstraintLayout boxNewVersionView,
            @NonNull Button checkUpdateBtn, @NonNull ConstraintLayout layoutBottomMenu, @NonNull View line,
            @NonNull View line2, @NonNull TextView micNewVersion, @NonNull TextView micNewVersionNumber,
            @NonNull ConstraintLayout micNewVersionView, @NonNull ConstraintLayout newVersionLayout,
            @NonNull TextView newVersionTitle, @NonNull ConstraintLayout newVersionView, @NonNull ImageView redDot1,
            @NonNull ImageView redDot2, @NonNull RecyclerView rvVersionInfo, @NonNull TextView rxNewVersion,
            @NonNull TextView rxNewVersionNumber, @NonNull ConstraintLayout rxNewVersionView,
            @NonNull TitleBar titleBarVersion, @NonNull TextView updateContent, @NonNull TextView updateContentTitle,
            @NonNull ConstraintLayout updateContentView) {
        this.rootView = rootView;
        this.boxNewVersion = boxNewVersion;
        this.boxNewVersionNumber = boxNewVersionNumber;
        this.boxNewVersionView = boxNewVersionView;
        this.checkUpdateBtn = checkUpdateBtn;
        this.layoutBottomMenu = layoutBottomMenu;
        this.line = line;
        this.line2 = line2;
        this.micNewVersion = micNewVersion;
        this.micNewVersionNumber = micNewVersionNumber;
        this.micNewVersionView = micNewVersionView;
        this.newVersionLayout = newVersionLayout;
        this.newVersionTitle = newVersionTitle;
        this.newVersionView = newVersionView;
        this.redDot1 = redDot1;
        this.redDot2 = redDot2;
        this.rvVersionInfo = rvVersionInfo;
        this.rxNewVersion = rxNewVersion;
        this.rxNewVersionNumber = rxNewVersionNumber;
        this.rxNewVersionView = rxNewVersionView;
        this.titleBarVersion = titleBarVersion;
        this.updateContent = updateContent;
        this.updateContentTitle = updateContentTitle;
        this.updateContentView = updateContentView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, which is the one the caller attaches or
        // sets as content.
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is left
     * detached; the caller must attach it.
     */
    @NonNull
    public static ActivityVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because the attach step below calls
     * parent.addView without a null check.
     */
    @NonNull
    public static ActivityVersionInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // False is passed even when attachToParent is true, so parent only supplies layout params
        // here and the returned view stays the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.activity_version_info, parent, false);
        // The view is added to the parent before bind runs, so it is already in the parent when
        // the lookups happen.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches with ViewBindings.findChildViewById, which looks through the root's descendants but
     * not the root itself, and builds the binding only if all of them are found.
     */
    @NonNull
    public static ActivityVersionInfoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Each failed lookup breaks out with id still holding the failing resource id; the block
        // never falls through, because its last statement returns.
        missingId: {
            // The order of these checks decides which id is reported when several are missing:
            // with both check_update_btn and line absent, the checks stop at check_update_btn, and
            // line is never looked up.
            id = R.id.box_new_version;
            TextView boxNewVersion = ViewBindings.findChildViewById(rootView, id);
            if (boxNewVersion == null) {
                break missingId;
            }

            id = R.id.box_new_version_number;
            TextView boxNewVersionNumber = ViewBindings.findChildViewById(rootView, id);
            if (boxNewVersionNumber == null) {
                break missingId;
            }

            id = R.id.box_new_version_view;
            ConstraintLayout boxNewVersionView = ViewBindings.findChildViewById(rootView, id);
            if (boxNewVersionView == null) {
                break missingId;
            }

            id = R.id.check_update_btn;
            // A view whose id matches but whose class is not a Button fails with a
            // ClassCastException at this assignment instead of reaching the missing-id path.
            Button checkUpdateBtn = ViewBindings.findChildViewById(rootView, id);
            if (checkUpdateBtn == null) {
                break missingId;
            }

            id = R.id.layout_bottom_menu;
            ConstraintLayout layoutBottomMenu = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomMenu == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.mic_new_version;
            TextView micNewVersion = ViewBindings.findChildViewById(rootView, id);
            if (micNewVersion == null) {
                break missingId;
            }

            id = R.id.mic_new_version_number;
            TextView micNewVersionNumber = ViewBindings.findChildViewById(rootView, id);
            if (micNewVersionNumber == null) {
                break missingId;
            }

            id = R.id.mic_new_version_view;
            ConstraintLayout micNewVersionView = ViewBindings.findChildViewById(rootView, id);
            if (micNewVersionView == null) {
                break missingId;
            }

            id = R.id.new_version_layout;
            ConstraintLayout newVersionLayout = ViewBindings.findChildViewById(rootView, id);
            if (newVersionLayout == null) {
                break missingId;
            }

            id = R.id.new_version_title;
            TextView newVersionTitle = ViewBindings.findChildViewById(rootView, id);
            if (newVersionTitle == null) {
                break missingId;
            }

            id = R.id.new_version_view;
            ConstraintLayout newVersionView = ViewBindings.findChildViewById(rootView, id);
            if (newVersionView == null) {
                break missingId;
            }

            id = R.id.red_dot1;
            ImageView redDot1 = ViewBindings.findChildViewById(rootView, id);
            if (redDot1 == null) {
                break missingId;
            }

            id = R.id.red_dot2;
            ImageView redDot2 = ViewBindings.findChildViewById(rootView, id);
            if (redDot2 == null) {
                break missingId;
            }

            id = R.id.rv_version_info;
            RecyclerView rvVersionInfo = ViewBindings.findChildViewById(rootView, id);
            if (rvVersionInfo == null) {
                break missingId;
            }

            id = R.id.rx_new_version;
            TextView rxNewVersion = ViewBindings.findChildViewById(rootView, id);
            if (rxNewVersion == null) {
                break missingId;
            }

            id = R.id.rx_new_version_number;
            TextView rxNewVersionNumber = ViewBindings.findChildViewById(rootView, id);
            if (rxNewVersionNumber == null) {
                break missingId;
            }

            id = R.id.rx_new_version_view;
            ConstraintLayout rxNewVersionView = ViewBindings.findChildViewById(rootView, id);
            if (rxNewVersionView == null) {
                break missingId;
            }

            id = R.id.title_bar_version;
            TitleBar titleBarVersion = ViewBindings.findChildViewById(rootView, id);
            if (titleBarVersion == null) {
                break missingId;
            }

            id = R.id.update_content;
            TextView updateContent = ViewBindings.findChildViewById(rootView, id);
            if (updateContent == null) {
                break missingId;
            }

            id = R.id.update_content_title;
            TextView updateContentTitle = ViewBindings.findChildViewById(rootView, id);
            if (updateContentTitle == null) {
                break missingId;
            }

            id = R.id.update_content_view;
            ConstraintLayout updateContentView = ViewBindings.findChildViewById(rootView, id);
            if (updateContentView == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout; any other root throws
            // ClassCastException here, after all child lookups have already succeeded.
            return new ActivityVersionInfoBinding((ConstraintLayout) rootView, boxNewVersion, boxNewVersionNumber,
                    boxNewVersionView, checkUpdateBtn, layoutBottomMenu, line, line2, micNewVersion, micNewVersionNumber,
                    micNewVersionView, newVersionLayout, newVersionTitle, newVersionView, redDot1, redDot2, rvVersionInfo,
                    rxNewVersion, rxNewVersionNumber, rxNewVersionView, titleBarVersion, updateContent,
                    updateContentTitle, updateContentView);
        }
        // getResourceName turns the numeric id into its full name in the form package:id/entry,
        // for example ending in id/update_content_view if that was the first view missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure surfaces as a NullPointerException whose message is the fixed prefix followed by
        // that name, and no partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
