package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.syralix.larkc1.c6201.R;

/**
 * View-binding holder for activity_self_tuning, which has a top bar, a close icon, a skip label
 * and a ViewPager2; every field is non-null once constructed.
 */
public final class ActivitySelfTuningBinding implements ViewBinding {
    public final ConstraintLayout ctTopBar;
    public final ImageView ivClose;
    public final TextView tvSkip;
    public final ViewPager2 viewPager;
    private final ConstraintLayout rootView;

    private ActivitySelfTuningBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageView imageView, TextView textView, ViewPager2 viewPager2) {

        this.rootView = constraintLayout;
        this.ctTopBar = constraintLayout2;
        this.ivClose = imageView;
        this.tvSkip = textView;
        this.viewPager = viewPager2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySelfTuningBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds the view manually when attachToParent is set, which requires a
     * non-null parent; bind() then works on the inflated root.
     */
    public static ActivitySelfTuningBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_self_tuning, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup stores its ID in id before searching, so the throw below names whichever view
     * was missing first.
     */
    public static ActivitySelfTuningBinding bind(View rootView) {
        int id = R.id.ct_top_bar;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
        if (constraintLayout != null) {
            id = R.id.iv_close;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.tv_skip;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    // This ID is camelCase, unlike the snake_case IDs above, so renaming it in the
                    // layout must keep this reference in step.
                    id = R.id.viewPager;
                    ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
                    if (viewPager2 != null) {
                        // Succeeds only if all four children exist; the cast assumes the layout
                        // root is a ConstraintLayout.
                        return new ActivitySelfTuningBinding((ConstraintLayout) rootView, constraintLayout, imageView, textView, viewPager2);
                    }
                }
            }
        }
        // Converts the failing ID to its resource name for the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
