/*
 * Binds the item_self_tuning_step layout, a LinearLayout holding three TextViews, to typed public
 * fields. Both inflate overloads pass the inflated root to bind, and callers that already hold an
 * inflated view can call bind directly. bind looks the children up by id in a fixed order and
 * builds the instance only when all three exist; otherwise it throws.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ItemSelfTuningStepBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvLearningGuide;
    @NonNull
    public final TextView tvStepNum;
    @NonNull
    public final TextView tvStepTitle;

    /**
     * Private, so every instance comes from bind, and all four references are non-null once it
     * exists.
     */
    private ItemSelfTuningStepBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLearningGuide, @NonNull TextView tvStepNum, @NonNull TextView tvStepTitle) {
        this.rootView = rootView;
        this.tvLearningGuide = tvLearningGuide;
        this.tvStepNum = tvStepNum;
        this.tvStepTitle = tvStepTitle;
    }

    @Override
    // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSelfTuningStepBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent there is nothing to attach to, so this overload never adds the view
        // anywhere.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemSelfTuningStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the inflater returns the item's own root for bind. If
        // attachToParent is true, parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.item_self_tuning_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelfTuningStepBinding bind(@NonNull View rootView) {
        // id tracks the view currently being looked up, so the error can name the missing one
        int id = R.id.tv_learning_guide;
        TextView tvLearningGuide = ViewBindings.findChildViewById(rootView, id);
        if (tvLearningGuide != null) {
            id = R.id.tv_step_num;
            TextView tvStepNum = ViewBindings.findChildViewById(rootView, id);
            if (tvStepNum != null) {
                id = R.id.tv_step_title;
                TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
                if (tvStepTitle != null) {
                    // The cast requires a LinearLayout root. Any other root type throws
                    // ClassCastException here, and only after all three lookups have succeeded.
                    return new ItemSelfTuningStepBinding((LinearLayout) rootView, tvLearningGuide, tvStepNum, tvStepTitle);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
