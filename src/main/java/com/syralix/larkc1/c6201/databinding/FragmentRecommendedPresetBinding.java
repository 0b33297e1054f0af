/*
 * Binds the fragment_recommended_preset layout: inflate builds the tree, and bind finds a loading
 * ImageView, a FrameLayout, an included layout and a GestureArbiterRecyclerView under the root by
 * id. The included layout is wrapped in its own LayoutPresetEmptyStateBinding, so callers reach it
 * through layoutPresetEmpty rather than as a plain view field. A missing id throws a
 * NullPointerException that names it.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.GestureArbiterRecyclerView;

public final class FragmentRecommendedPresetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivLocalLoading;

    @NonNull
    public final FrameLayout layoutLocalLoading;

    /**
     * Holds a nested binding, not a view; bind builds it from the view found under
     * layout_preset_empty.
     */
    @NonNull
    public final LayoutPresetEmptyStateBinding layoutPresetEmpty;

    @NonNull
    public final GestureArbiterRecyclerView rvRecommendedPresets;

    private FragmentRecommendedPresetBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivLocalLoading, @NonNull FrameLayout layoutLocalLoading,
            @NonNull LayoutPresetEmptyStateBinding layoutPresetEmpty,
            @NonNull GestureArbiterRecyclerView rvRecommendedPresets) {
        this.rootView = rootView;
        this.ivLocalLoading = ivLocalLoading;
        this.layoutLocalLoading = layoutLocalLoading;
        this.layoutPresetEmpty = layoutPresetEmpty;
        this.rvRecommendedPresets = rvRecommendedPresets;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendedPresetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommendedPresetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can derive the root's layout params. Attaching
        // is left to the addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recommended_preset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendedPresetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_local_loading;
            ImageView ivLocalLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLocalLoading == null) {
                break missingId;
            }

            id = R.id.layout_local_loading;
            FrameLayout layoutLocalLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLocalLoading == null) {
                break missingId;
            }

            id = R.id.layout_preset_empty;
            // Looked up as a plain View, because it is handed to the nested binding's bind right
            // after the null check.
            View layoutPresetEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutPresetEmpty == null) {
                break missingId;
            }
            // Any exception thrown by the nested bind propagates at once, so
            // rv_recommended_presets is never looked up in that case.
            LayoutPresetEmptyStateBinding binding_layoutPresetEmpty = LayoutPresetEmptyStateBinding.bind(layoutPresetEmpty);

            id = R.id.rv_recommended_presets;
            GestureArbiterRecyclerView rvRecommendedPresets = ViewBindings.findChildViewById(rootView, id);
            if (rvRecommendedPresets == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type fails here with
            // ClassCastException, after all lookups have succeeded.
            return new FragmentRecommendedPresetBinding((ConstraintLayout) rootView, ivLocalLoading,
                    layoutLocalLoading, binding_layoutPresetEmpty, rvRecommendedPresets);
        }
        // id still holds the lookup that broke out of the block, so the name reported is the first
        // missing view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
