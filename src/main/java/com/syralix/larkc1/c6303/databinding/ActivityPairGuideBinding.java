/*
 * Wraps the activity_pair_guide layout. inflate builds the view tree and passes it to bind, which
 * finds two ImageViews and a TitleBar by id. bind returns a binding only when all three exist and
 * otherwise throws a NullPointerException naming the first id it could not find.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6303.R;

/**
 * Built only through bind, so ivGuideRx, ivGuideTx and titleBarView are never null, and rootView
 * is the LinearLayout that was handed to bind.
 */
public final class ActivityPairGuideBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivGuideRx;
    public final ImageView ivGuideTx;
    public final TitleBar titleBarView;

    private ActivityPairGuideBinding(LinearLayout rootView, ImageView ivGuideRx, ImageView ivGuideTx, TitleBar titleBarView) {
        this.rootView = rootView;
        this.ivGuideRx = ivGuideRx;
        this.ivGuideTx = ivGuideTx;
        this.titleBarView = titleBarView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPairGuideBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup must be non-null when attachToParent is true, because addView is called on it.
     * Inflating with attach false and adding afterwards keeps the returned view as the layout
     * root.
     */
    public static ActivityPairGuideBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_pair_guide, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityPairGuideBinding bind(View view) {
        // Holds the id being looked up so a missing view can be reported by name
        int id = R.id.iv_guide_rx;
        // Lookups run iv_guide_rx, then iv_guide_tx, then title_bar_view. If both image views are
        // missing, the message names iv_guide_rx, because the first null ends the search.
        ImageView ivGuideRx = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivGuideRx != null) {
            id = R.id.iv_guide_tx;
            ImageView ivGuideTx = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivGuideTx != null) {
                id = R.id.title_bar_view;
                TitleBar titleBarView = (TitleBar) ViewBindings.findChildViewById(view, id);
                if (titleBarView != null) {
                    // The root is cast to LinearLayout only after all three lookups succeed; a
                    // root of any other class throws ClassCastException here.
                    return new ActivityPairGuideBinding((LinearLayout) view, ivGuideRx, ivGuideTx, titleBarView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
