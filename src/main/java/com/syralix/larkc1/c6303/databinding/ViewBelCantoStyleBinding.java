/*
 * Holds typed references into one inflated view_bel_canto_style tree: the root ConstraintLayout,
 * an ImageView, a RecyclerView, a nested ConstraintLayout and two TextViews. The inflate overloads
 * build the tree and delegate to bind, which resolves the five children by id. Each lookup runs
 * only after the previous one succeeded, and the binding is constructed once all are present.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class ViewBelCantoStyleBinding implements ViewBinding {
    @NonNull
    public final ImageView ivBackHome;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView rlvStyle;
    /**
     * A ConstraintLayout found by id below the root, so it is a separate view from rootView.
     */
    @NonNull
    public final ConstraintLayout tbBelCanto;
    @NonNull
    public final TextView tvCantoHomeName;
    @NonNull
    public final TextView tvNext;

    private ViewBelCantoStyleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBackHome, @NonNull RecyclerView rlvStyle, @NonNull ConstraintLayout tbBelCanto, @NonNull TextView tvCantoHomeName, @NonNull TextView tvNext) {
        this.rootView = rootView;
        this.ivBackHome = ivBackHome;
        this.rlvStyle = rlvStyle;
        this.tbBelCanto = tbBelCanto;
        this.tvCantoHomeName = tvCantoHomeName;
        this.tvNext = tvNext;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewBelCantoStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is returned detached and without parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBelCantoStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // addView below is the only attach step; with attachToParent true, a null parent is
        // dereferenced there.
        View root = inflater.inflate(R.layout.view_bel_canto_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBelCantoStyleBinding bind(@NonNull View rootView) {
        // Lookups run in the order iv_back_home, rlv_style, tb_bel_canto, tv_canto_home_name,
        // tv_next, and id always holds the one last tried.
        int id = R.id.iv_back_home;
        ImageView ivBackHome = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivBackHome != null) {
            id = R.id.rlv_style;
            RecyclerView rlvStyle = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rlvStyle != null) {
                id = R.id.tb_bel_canto;
                ConstraintLayout tbBelCanto = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (tbBelCanto != null) {
                    id = R.id.tv_canto_home_name;
                    TextView tvCantoHomeName = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvCantoHomeName != null) {
                        id = R.id.tv_next;
                        TextView tvNext = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvNext != null) {
                            // The root cast happens only here, after all five children were found;
                            // a root that is not a ConstraintLayout throws ClassCastException.
                            return new ViewBelCantoStyleBinding((ConstraintLayout) rootView, ivBackHome, rlvStyle, tbBelCanto, tvCantoHomeName, tvNext);
                        }
                    }
                }
            }
        }
        // A miss in any lookup skips the remaining ones and lands here, naming that lookup's id in
        // a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
