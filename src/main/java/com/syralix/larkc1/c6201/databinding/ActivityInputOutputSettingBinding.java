/*
 * Ties the input/output settings layout to typed fields. inflate creates the tree from
 * R.layout.activity_input_output_setting, can attach it to a parent, and passes the root to bind.
 * bind finds seven child views by ID and wraps them with the root. It either returns a fully
 * populated binding or throws, so a returned binding holds no null fields.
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

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;

public final class ActivityInputOutputSettingBinding implements ViewBinding {
    public final ConstraintLayout clInput;
    public final ConstraintLayout clOutput;
    public final ImageView ivInput;
    public final ImageView ivOutput;
    /**
     * Not looked up by ID: bind casts the view it receives, so getRoot returns exactly that view.
     */
    private final ConstraintLayout rootView;
    public final TitleBar titleBarView;
    public final TextView tvInput;
    public final TextView tvOutput;

    private ActivityInputOutputSettingBinding(ConstraintLayout rootView, ConstraintLayout clInput, ConstraintLayout clOutput, ImageView ivInput, ImageView ivOutput, TitleBar titleBarView, TextView tvInput, TextView tvOutput) {
        this.rootView = rootView;
        this.clInput = clInput;
        this.clOutput = clOutput;
        this.ivInput = ivInput;
        this.ivOutput = ivOutput;
        this.titleBarView = titleBarView;
        this.tvInput = tvInput;
        this.tvOutput = tvOutput;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityInputOutputSettingBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes produce no LayoutParams; the caller
        // supplies them when adding the view.
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is given attachToParent false so that bind receives the inflated root; the view
     * is then added manually when requested. A null parent combined with true throws on
     * addView.
     */
    public static ActivityInputOutputSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Giving parent to the inflater while not attaching still yields LayoutParams typed for
        // that parent, which addView reuses.
        View root = inflater.inflate(R.layout.activity_input_output_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityInputOutputSettingBinding bind(View view) {
        // Lookups run in this fixed order and the first null ends the chain. For example, with
        // both iv_input and tv_output missing, the exception names iv_input and tv_output is never
        // searched.
        int id = R.id.cl_input;
        ConstraintLayout clInput = ViewBindings.findChildViewById(view, id);
        if (clInput != null) {
            id = R.id.cl_output;
            ConstraintLayout clOutput = ViewBindings.findChildViewById(view, id);
            if (clOutput != null) {
                id = R.id.iv_input;
                ImageView ivInput = ViewBindings.findChildViewById(view, id);
                if (ivInput != null) {
                    id = R.id.iv_output;
                    ImageView ivOutput = ViewBindings.findChildViewById(view, id);
                    if (ivOutput != null) {
                        id = R.id.title_bar_view;
                        TitleBar titleBarView = ViewBindings.findChildViewById(view, id);
                        if (titleBarView != null) {
                            id = R.id.tv_input;
                            TextView tvInput = ViewBindings.findChildViewById(view, id);
                            if (tvInput != null) {
                                id = R.id.tv_output;
                                TextView tvOutput = ViewBindings.findChildViewById(view, id);
                                if (tvOutput != null) {
                                    // The cast throws ClassCastException if the layout root is not
                                    // a ConstraintLayout; it runs only after all seven lookups
                                    // succeed.
                                    return new ActivityInputOutputSettingBinding((ConstraintLayout) view, clInput, clOutput, ivInput, ivOutput, titleBarView, tvInput, tvOutput);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The variable id still holds the ID of the failed lookup, so the message names that view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
