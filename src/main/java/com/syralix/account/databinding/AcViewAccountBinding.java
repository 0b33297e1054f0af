/*
 * Binds the ac_view_account layout: a ConstraintLayout root, an inner ConstraintLayout, three
 * TextViews and two ImageViews. inflate always inflates detached, optionally adds the view to the
 * parent, and then hands it to bind. bind resolves six children in order and only then casts the
 * root, which it stores twice, as rootView and as rootLayout.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class AcViewAccountBinding implements ViewBinding {
    public final TextView accountDesc;
    public final ImageView accountHeadIcon;
    public final ConstraintLayout accountInfoLayout;
    public final TextView accountName;
    public final TextView accountPoints;
    public final ImageView accountRightArrow;
    /**
     * Refers to the same ConstraintLayout as rootView, so it is not a separate child view and
     * needs no id lookup.
     */
    public final ConstraintLayout rootLayout;
    private final ConstraintLayout rootView;

    private AcViewAccountBinding(ConstraintLayout rootView, TextView accountDesc, ImageView accountHeadIcon, ConstraintLayout accountInfoLayout, TextView accountName, TextView accountPoints, ImageView accountRightArrow, ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.accountDesc = accountDesc;
        this.accountHeadIcon = accountHeadIcon;
        this.accountInfoLayout = accountInfoLayout;
        this.accountName = accountName;
        this.accountPoints = accountPoints;
        this.accountRightArrow = accountRightArrow;
        this.rootLayout = rootLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static AcViewAccountBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, no layout params come from a parent and nothing is attached, so the
        // caller adds the returned root itself.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is passed to inflate only for layout params. With attachToParent true the view is also added
     * to viewGroup, which must then be non-null.
     */
    public static AcViewAccountBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.ac_view_account, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static AcViewAccountBinding bind(View view) {
        // id tracks the view being looked up, and the chain stops at the first null result with id
        // still naming that view. For example, a missing account_points leaves id at
        // R.id.account_points, and account_right_arrow is never searched.
        int id = R.id.account_desc;
        TextView accountDesc = ViewBindings.findChildViewById(view, id);
        if (accountDesc != null) {
            id = R.id.account_head_icon;
            ImageView accountHeadIcon = ViewBindings.findChildViewById(view, id);
            if (accountHeadIcon != null) {
                id = R.id.account_info_layout;
                ConstraintLayout accountInfoLayout = ViewBindings.findChildViewById(view, id);
                if (accountInfoLayout != null) {
                    id = R.id.account_name;
                    TextView accountName = ViewBindings.findChildViewById(view, id);
                    if (accountName != null) {
                        id = R.id.account_points;
                        TextView accountPoints = ViewBindings.findChildViewById(view, id);
                        if (accountPoints != null) {
                            id = R.id.account_right_arrow;
                            ImageView accountRightArrow = ViewBindings.findChildViewById(view, id);
                            if (accountRightArrow != null) {
                                // The cast runs only after the six lookups succeed, so a root of
                                // another type yields ClassCastException instead of the
                                // missing-view exception.
                                ConstraintLayout constraintLayout2 = (ConstraintLayout) view;
                                return new AcViewAccountBinding(constraintLayout2, accountDesc, accountHeadIcon, accountInfoLayout, accountName, accountPoints, accountRightArrow, constraintLayout2);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the saved id into its resource name, so the error points to the
        // absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
