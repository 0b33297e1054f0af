/*
 * Binds the views of the activity_new_guide layout to typed fields so callers reach each guide
 * widget directly. The inflate methods build the tree from that layout and pass its root to bind,
 * which resolves 16 child views by id in a fixed order. An instance exists only if all 16 are
 * found; otherwise bind throws a NullPointerException naming the first missing id.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

/**
 * All fields are final and set once, and bind is the only caller of the private constructor, so
 * every public view field on an instance is non-null.
 */
public final class ActivityNewGuideBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout contentArea;

    public final ConstraintLayout ctWear;

    public final ImageView ivConnect;

    public final ImageView ivSelectTemplate;

    public final ImageView ivWear;

    public final View line1;

    public final View line2;

    public final TextView tvConnectGuide;

    public final TextView tvConnectSubtitle;

    /**
     * Looked up and typed as Button, so the view with id tv_next must be a Button or a subclass;
     * otherwise bind fails with ClassCastException.
     */
    public final Button tvNext;

    public final TextView tvSelectTemplate;

    public final TextView tvSelectTemplateSubtitle;

    public final TextView tvSkip;

    public final TextView tvWearGuide;

    public final TextView tvWearSubtitle;

    public final TextView tvWelcomeSteps;

    /**
     * The argument order must match the call in bind. Most parameters are TextView, so swapping
     * two would compile yet wire up the wrong view.
     */
    private ActivityNewGuideBinding(ConstraintLayout rootView, ConstraintLayout contentArea,
            ConstraintLayout ctWear, ImageView ivConnect, ImageView ivSelectTemplate,
            ImageView ivWear, View line1, View line2, TextView tvConnectGuide, TextView tvConnectSubtitle,
            Button tvNext, TextView tvSelectTemplate, TextView tvSelectTemplateSubtitle, TextView tvSkip,
            TextView tvWearGuide, TextView tvWearSubtitle, TextView tvWelcomeSteps) {
        this.rootView = rootView;
        this.contentArea = contentArea;
        this.ctWear = ctWear;
        this.ivConnect = ivConnect;
        this.ivSelectTemplate = ivSelectTemplate;
        this.ivWear = ivWear;
        this.line1 = line1;
        this.line2 = line2;
        this.tvConnectGuide = tvConnectGuide;
        this.tvConnectSubtitle = tvConnectSubtitle;
        this.tvNext = tvNext;
        this.tvSelectTemplate = tvSelectTemplate;
        this.tvSelectTemplateSubtitle = tvSelectTemplateSubtitle;
        this.tvSkip = tvSkip;
        this.tvWearGuide = tvWearGuide;
        this.tvWearSubtitle = tvWearSubtitle;
        this.tvWelcomeSteps = tvWelcomeSteps;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so the inflater returns the layout root rather than
        // parent, and the addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_new_guide, parent, false);
        // parent must be non-null when attachToParent is true. The view is added before bind runs,
        // so a failed lookup leaves it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewGuideBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so breaking out on the first null leaves it naming
        // that view; the ids after it go unchecked.
        missingId: {
            id = R.id.content_area;
            ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
            if (contentArea == null) {
                break missingId;
            }
            id = R.id.ct_wear;
            ConstraintLayout ctWear = ViewBindings.findChildViewById(rootView, id);
            if (ctWear == null) {
                break missingId;
            }
            id = R.id.iv_connect;
            ImageView ivConnect = ViewBindings.findChildViewById(rootView, id);
            if (ivConnect == null) {
                break missingId;
            }
            id = R.id.iv_select_template;
            ImageView ivSelectTemplate = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectTemplate == null) {
                break missingId;
            }
            id = R.id.iv_wear;
            ImageView ivWear = ViewBindings.findChildViewById(rootView, id);
            if (ivWear == null) {
                break missingId;
            }
            id = R.id.line_1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }
            id = R.id.line_2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }
            id = R.id.tv_connect_guide;
            TextView tvConnectGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectGuide == null) {
                break missingId;
            }
            id = R.id.tv_connect_subtitle;
            TextView tvConnectSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectSubtitle == null) {
                break missingId;
            }
            id = R.id.tv_next;
            Button tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }
            id = R.id.tv_select_template;
            TextView tvSelectTemplate = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTemplate == null) {
                break missingId;
            }
            id = R.id.tv_select_template_subtitle;
            TextView tvSelectTemplateSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTemplateSubtitle == null) {
                break missingId;
            }
            id = R.id.tv_skip;
            TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }
            id = R.id.tv_wear_guide;
            TextView tvWearGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvWearGuide == null) {
                break missingId;
            }
            id = R.id.tv_wear_subtitle;
            TextView tvWearSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWearSubtitle == null) {
                break missingId;
            }
            id = R.id.tv_welcome_steps;
            TextView tvWelcomeSteps = ViewBindings.findChildViewById(rootView, id);
            if (tvWelcomeSteps == null) {
                break missingId;
            }
            // Reached only after all 16 lookups succeeded. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ActivityNewGuideBinding((ConstraintLayout) rootView, contentArea, ctWear,
                    ivConnect, ivSelectTemplate, ivWear, line1, line2, tvConnectGuide, tvConnectSubtitle,
                    tvNext, tvSelectTemplate, tvSelectTemplateSubtitle, tvSkip, tvWearGuide, tvWearSubtitle,
                    tvWelcomeSteps);
        }
        // Example: if line_2 is absent, the six lookups before it succeed and id holds
        // R.id.line_2. The message then ends with its full resource name, of the form
        // package:id/line_2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
