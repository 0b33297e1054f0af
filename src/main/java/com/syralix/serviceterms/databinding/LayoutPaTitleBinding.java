/*
 * Binds the title bar layout, a frame holding a back image and a title text, to typed fields.
 * inflate builds it and calls bind, which checks both children by id and throws naming the first
 * one missing. ActivityMineUsageBinding also calls bind on an included title view, so failures
 * here surface while that screen binds.
 */
package com.syralix.serviceterms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.serviceterms.R;

public final class LayoutPaTitleBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView ivPaBack;

    public final TextView ivPaTitle;

    private LayoutPaTitleBinding(FrameLayout rootView, ImageView ivPaBack, TextView ivPaTitle) {
        this.rootView = rootView;
        this.ivPaBack = ivPaBack;
        this.ivPaTitle = ivPaTitle;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayoutPaTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * With attachToParent true the root is added to the parent after binding inputs are inflated
     * unattached, which needs a non-null parent.
     */
    public static LayoutPaTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_pa_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The back image is checked before the title text; id is updated before each lookup so the
     * exception below names whichever was absent.
     */
    public static LayoutPaTitleBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iv_pa_back;
            ImageView ivPaBack = ViewBindings.findChildViewById(rootView, id);
            if (ivPaBack != null) {
                id = R.id.iv_pa_title;
                TextView ivPaTitle = ViewBindings.findChildViewById(rootView, id);
                if (ivPaTitle != null) {
                    // The cast requires the bound root to be a FrameLayout, including when this is
                    // called on a view found inside another layout.
                    return new LayoutPaTitleBinding((FrameLayout) rootView, ivPaBack, ivPaTitle);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
