/*
 * Binds the view_feedback layout to public final fields; its ConstraintLayout root holds two
 * LinearLayout children, a Banner and a plain View. inflate produces the tree, and bind resolves
 * the four ids one after another. The constructor is private, so a binding can only come from
 * those two paths. Any absent id stops bind with an exception naming that id.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;
import com.youth.banner.Banner;

public final class ViewFeedbackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout clFb;

    @NonNull
    public final LinearLayout clHelp;

    @NonNull
    public final Banner surveyBanner;

    @NonNull
    public final View viewMiddle;

    private ViewFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout clFb,
            @NonNull LinearLayout clHelp, @NonNull Banner surveyBanner,
            @NonNull View viewMiddle) {
        this.rootView = rootView;
        this.clFb = clFb;
        this.clHelp = clHelp;
        this.surveyBanner = surveyBanner;
        this.viewMiddle = viewMiddle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the caller receives a detached root and
        // must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_feedback, parent, false);
        // The attaching happens here rather than in the inflater, so the same detached root
        // reaches bind in both cases.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewFeedbackBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.cl_fb;
            LinearLayout clFb = ViewBindings.findChildViewById(rootView, id);
            if (clFb == null) {
                break missingId;
            }

            id = R.id.cl_help;
            LinearLayout clHelp = ViewBindings.findChildViewById(rootView, id);
            if (clHelp == null) {
                break missingId;
            }

            id = R.id.survey_banner;
            Banner surveyBanner = ViewBindings.findChildViewById(rootView, id);
            if (surveyBanner == null) {
                break missingId;
            }

            id = R.id.view_middle;
            // This field is typed as a plain View, so a view of any class carrying view_middle
            // satisfies the lookup; only its absence fails.
            View viewMiddle = ViewBindings.findChildViewById(rootView, id);
            if (viewMiddle == null) {
                break missingId;
            }

            return new ViewFeedbackBinding((ConstraintLayout) rootView, clFb, clHelp, surveyBanner,
                    viewMiddle);
        }
        // id still holds whichever of cl_fb, cl_help, survey_banner or view_middle failed first,
        // and the lookups after it never ran.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
