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

/**
 * Binding for activity_input_output_setting. All fields are non-null after construction because
 * bind returns only when every required child is found.
 */
public final class ActivityInputOutputSettingBinding implements ViewBinding {
    public final ConstraintLayout clInput;
    public final ConstraintLayout clOutput;
    public final ImageView ivInput;
    public final ImageView ivOutput;
    private final ConstraintLayout rootView;
    public final TitleBar titleBarView;
    public final TextView tvInput;
    public final TextView tvOutput;

    private ActivityInputOutputSettingBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ImageView imageView, ImageView imageView2, TitleBar titleBar, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.clInput = constraintLayout2;
        this.clOutput = constraintLayout3;
        this.ivInput = imageView;
        this.ivOutput = imageView2;
        this.titleBarView = titleBar;
        this.tvInput = textView;
        this.tvOutput = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityInputOutputSettingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater is given attachToParent false so that bind receives the inflated root; the view
     * is then added manually when requested. A null viewGroup combined with true throws on
     * addView.
     */
    public static ActivityInputOutputSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_input_output_setting, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Checks children in declaration order and stops at the first one missing. The root cast to
     * ConstraintLayout happens only after all seven lookups succeed, and it throws
     * ClassCastException if the layout's root is a different type.
     */
    public static ActivityInputOutputSettingBinding bind(View view) {
        int i = R.id.cl_input;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, i);
        if (constraintLayout != null) {
            i = R.id.cl_output;
            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(view, i);
            if (constraintLayout2 != null) {
                i = R.id.iv_input;
                ImageView imageView = ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.iv_output;
                    ImageView imageView2 = ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = R.id.title_bar_view;
                        TitleBar titleBar = ViewBindings.findChildViewById(view, i);
                        if (titleBar != null) {
                            i = R.id.tv_input;
                            TextView textView = ViewBindings.findChildViewById(view, i);
                            if (textView != null) {
                                i = R.id.tv_output;
                                TextView textView2 = ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    return new ActivityInputOutputSettingBinding((ConstraintLayout) view, constraintLayout, constraintLayout2, imageView, imageView2, titleBar, textView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The variable i still holds the ID of the failed lookup, so the message names that view.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
