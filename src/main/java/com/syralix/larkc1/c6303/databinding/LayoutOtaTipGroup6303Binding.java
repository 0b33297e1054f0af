/*
 * Holds typed references into one inflated layout_ota_tip_group_6303 tree: its root
 * ConstraintLayout and four TextViews. The inflate overloads create the tree and delegate to bind,
 * which resolves the four TextViews by id in a fixed order. The binding is constructed only if
 * every one of them is present. A tree lacking any of them causes an exception naming the first
 * missing id in that order.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class LayoutOtaTipGroup6303Binding implements ViewBinding {
    @NonNull
    public final ConstraintLayout clTipGroup;
    /**
     * Refers to the same view as clTipGroup; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvOtaTipTitle;
    @NonNull
    public final TextView tvProgressTipContent1;
    @NonNull
    public final TextView tvProgressTipContent2;
    @NonNull
    public final TextView tvProgressTipContent3;

    private LayoutOtaTipGroup6303Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clTipGroup, @NonNull TextView tvOtaTipTitle, @NonNull TextView tvProgressTipContent1, @NonNull TextView tvProgressTipContent2, @NonNull TextView tvProgressTipContent3) {
        this.rootView = rootView;
        this.clTipGroup = clTipGroup;
        this.tvOtaTipTitle = tvOtaTipTitle;
        this.tvProgressTipContent1 = tvProgressTipContent1;
        this.tvProgressTipContent2 = tvProgressTipContent2;
        this.tvProgressTipContent3 = tvProgressTipContent3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutOtaTipGroup6303Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the returned root is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOtaTipGroup6303Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply layout params; addView
        // then attaches once, and needs parent to be non-null.
        View root = inflater.inflate(R.layout.layout_ota_tip_group_6303, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOtaTipGroup6303Binding bind(@NonNull View rootView) {
        // Unchecked cast of the root, which findChildViewById never returns, so a root other than
        // a ConstraintLayout fails with ClassCastException before any lookup.
        ConstraintLayout clTipGroup = (ConstraintLayout) rootView;
        int id = R.id.tv_ota_tip_title;
        TextView tvOtaTipTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvOtaTipTitle != null) {
            id = R.id.tv_progress_tip_content1;
            TextView tvProgressTipContent1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProgressTipContent1 != null) {
                id = R.id.tv_progress_tip_content2;
                TextView tvProgressTipContent2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvProgressTipContent2 != null) {
                    id = R.id.tv_progress_tip_content3;
                    TextView tvProgressTipContent3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvProgressTipContent3 != null) {
                        return new LayoutOtaTipGroup6303Binding((ConstraintLayout) rootView, clTipGroup, tvOtaTipTitle, tvProgressTipContent1, tvProgressTipContent2, tvProgressTipContent3);
                    }
                }
            }
        }
        // Reached only after a lookup returned null; id still holds that lookup's id, which
        // getResourceName turns into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
