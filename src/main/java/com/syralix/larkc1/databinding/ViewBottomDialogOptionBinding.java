/*
 * Wraps the bottom option dialog layout. inflate builds the view tree from
 * view_bottom_dialog_option and passes its root to bind, which finds four child views by id and
 * stores them with the root in final fields. Callers use those fields directly and get the root
 * through getRoot, so they need no further id lookups.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class ViewBottomDialogOptionBinding implements ViewBinding {

    /**
     * Root of the layout. It is kept private and handed out only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView btnSelected;
    @NonNull
    public final ConstraintLayout clClickView;
    @NonNull
    public final RecyclerView rvOption;
    @NonNull
    public final TextView tvCancel;

    private ViewBottomDialogOptionBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull ConstraintLayout constraintLayout2, @NonNull RecyclerView recyclerView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.btnSelected = textView;
        this.clClickView = constraintLayout2;
        this.rvOption = recyclerView;
        this.tvCancel = textView2;
    }

    /**
     * Looks up the four children in a fixed order and stops at the first one that is absent. For
     * example, if btn_selected is found but cl_click_view is not, id holds cl_click_view when the
     * checks fall through, so the exception names that resource. The passed view must itself be a
     * ConstraintLayout, or the cast in the constructor call throws ClassCastException.
     */
    @NonNull
    public static ViewBottomDialogOptionBinding bind(@NonNull View view) {
        // Tracks the id currently being looked up, so the error names the missing view
        int id = R.id.btn_selected;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.cl_click_view;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = R.id.rv_option;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.tv_cancel;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        return new ViewBottomDialogOptionBinding((ConstraintLayout) view, textView, constraintLayout, recyclerView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Convenience form with no parent. The root gets no layout params from a parent and stays
     * detached.
     */
    @NonNull
    public static ViewBottomDialogOptionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, since addView is called on it.
     */
    @NonNull
    public static ViewBottomDialogOptionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach set to false lets viewGroup supply layout params while still
        // returning the inflated root rather than the parent, so bind always receives the layout's
        // own root.
        View inflate = layoutInflater.inflate(R.layout.view_bottom_dialog_option, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
