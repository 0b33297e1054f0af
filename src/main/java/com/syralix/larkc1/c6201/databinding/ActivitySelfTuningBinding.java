/*
 * Binds the activity_self_tuning layout: a ConstraintLayout root with a top bar, a close image, a
 * skip text and a ViewPager2, all required. inflate builds the tree and passes it to bind, which
 * checks the four ids in order. bind builds the instance only when each lookup returns a view;
 * otherwise it throws a NullPointerException naming the first id not found.
 */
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

public final class ActivitySelfTuningBinding implements ViewBinding {
    public final ConstraintLayout ctTopBar;
    public final ImageView ivClose;
    public final TextView tvSkip;
    public final ViewPager2 viewPager;
    private final ConstraintLayout rootView;

    /**
     * The fields are final and set only here, so the binding keeps pointing at one tree for its
     * whole life.
     */
    private ActivitySelfTuningBinding(ConstraintLayout rootView, ConstraintLayout ctTopBar, ImageView ivClose, TextView tvSkip, ViewPager2 viewPager) {

        this.rootView = rootView;
        this.ctTopBar = ctTopBar;
        this.ivClose = ivClose;
        this.tvSkip = tvSkip;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySelfTuningBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets attachToRoot false. Attaching, when requested, goes through
     * parent.addView and needs a non-null parent.
     */
    public static ActivitySelfTuningBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_self_tuning, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivitySelfTuningBinding bind(View rootView) {
        int id = R.id.ct_top_bar;
        ConstraintLayout ctTopBar = ViewBindings.findChildViewById(rootView, id);
        if (ctTopBar != null) {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose != null) {
                id = R.id.tv_skip;
                TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
                if (tvSkip != null) {
                    // Unlike the other ids, this one is written in camel case, so the layout entry
                    // must be named exactly viewPager for the lookup to succeed.
                    id = R.id.viewPager;
                    ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                    if (viewPager != null) {
                        return new ActivitySelfTuningBinding((ConstraintLayout) rootView, ctTopBar, ivClose, tvSkip, viewPager);
                    }
                }
            }
        }
        // Reached only after a null lookup, with id holding the failing one. For example, it is
        // R.id.tv_skip if ct_top_bar and iv_close were found but tv_skip was not.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
