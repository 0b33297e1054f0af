/*
 * Binds the fragment_my_preset_home_list layout, whose ConstraintLayout root holds fifteen child
 * views addressed by ID. One of them is an included layout wrapped in
 * LayoutPresetEmptyStateBinding. The inflate overloads build the tree and hand its root to bind,
 * which resolves every child in a fixed order. It is all or nothing: the first ID not found stops
 * the process with a NullPointerException naming it, so no instance is ever built with part of its
 * fields set. Views not yet attached to a window can be bound too, because lookup only walks the
 * given tree.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.GestureArbiterRecyclerView;

public final class FragmentMyPresetHomeListBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView ivLocalLoading;

    public final FrameLayout layoutLocalLoading;

    public final FrameLayout layoutNoMyPreset;

    public final ConstraintLayout layoutNoMyPresetPlaceholderGroup;

    /**
     * Nested binding whose root is the view found under layout_preset_empty_state; its children
     * are reached through it, not through lookups in this class.
     */
    public final LayoutPresetEmptyStateBinding layoutPresetEmptyState;

    public final LinearLayout loginPlaceholderButton;

    public final FrameLayout loginPlaceholderButtonContainer;

    public final LinearLayout loginPlaceholderContainer;

    public final ImageView loginPlaceholderImagePrimary;

    public final HorizontalScrollView loginPlaceholderScroll;

    public final ImageView noMyPresetPlaceholderCard;

    /**
     * Typed as GestureArbiterRecyclerView, so if the layout declares another view class under
     * rv_my_presets, the assignment in bind throws ClassCastException rather than leaving a null.
     */
    public final GestureArbiterRecyclerView rvMyPresets;

    public final TextView tvLocalLoadingDesc;

    public final TextView tvNoMyPreset;

    public final TextView tvNoMyPresetWithPlaceholder;

    /**
     * Takes the root and then each child in field order; bind is its only caller.
     */
    private FragmentMyPresetHomeListBinding(ConstraintLayout rootView, ImageView ivLocalLoading,
            FrameLayout layoutLocalLoading, FrameLayout layoutNoMyPreset,
            ConstraintLayout layoutNoMyPresetPlaceholderGroup, LayoutPresetEmptyStateBinding layoutPresetEmptyState,
            LinearLayout loginPlaceholderButton, FrameLayout loginPlaceholderButtonContainer,
            LinearLayout loginPlaceholderContainer, ImageView loginPlaceholderImagePrimary,
            HorizontalScrollView loginPlaceholderScroll, ImageView noMyPresetPlaceholderCard,
            GestureArbiterRecyclerView rvMyPresets, TextView tvLocalLoadingDesc, TextView tvNoMyPreset,
            TextView tvNoMyPresetWithPlaceholder) {
        this.rootView = rootView;
        this.ivLocalLoading = ivLocalLoading;
        this.layoutLocalLoading = layoutLocalLoading;
        this.layoutNoMyPreset = layoutNoMyPreset;
        this.layoutNoMyPresetPlaceholderGroup = layoutNoMyPresetPlaceholderGroup;
        this.layoutPresetEmptyState = layoutPresetEmptyState;
        this.loginPlaceholderButton = loginPlaceholderButton;
        this.loginPlaceholderButtonContainer = loginPlaceholderButtonContainer;
        this.loginPlaceholderContainer = loginPlaceholderContainer;
        this.loginPlaceholderImagePrimary = loginPlaceholderImagePrimary;
        this.loginPlaceholderScroll = loginPlaceholderScroll;
        this.noMyPresetPlaceholderCard = noMyPresetPlaceholderCard;
        this.rvMyPresets = rvMyPresets;
        this.tvLocalLoadingDesc = tvLocalLoadingDesc;
        this.tvNoMyPreset = tvNoMyPreset;
        this.tvNoMyPresetWithPlaceholder = tvNoMyPresetWithPlaceholder;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and attachToParent false.
     */
    public static FragmentMyPresetHomeListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMyPresetHomeListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false here, with addView below, keeps the returned view the layout root that bind
        // expects; a true flag with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_my_preset_home_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMyPresetHomeListBinding bind(View rootView) {
        int id;
        // The labelled block lets every failed lookup jump to the single error path below, with id
        // naming the culprit.
        missingId: {
            // findChildViewById searches the root's descendants but not the root itself, so an ID
            // set on the root would be treated as absent.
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

            id = R.id.layout_no_my_preset;
            FrameLayout layoutNoMyPreset = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoMyPreset == null) {
                break missingId;
            }

            id = R.id.layout_no_my_preset_placeholder_group;
            ConstraintLayout layoutNoMyPresetPlaceholderGroup = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoMyPresetPlaceholderGroup == null) {
                break missingId;
            }

            id = R.id.layout_preset_empty_state;
            // Fetched as a plain View and null-checked before the nested bind, so an absent
            // include is reported under layout_preset_empty_state.
            View layoutPresetEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (layoutPresetEmptyState == null) {
                break missingId;
            }
            // The nested binding is built from the include's root, and the outer binding keeps it
            // instead of the View.
            LayoutPresetEmptyStateBinding binding_layoutPresetEmptyState = LayoutPresetEmptyStateBinding.bind(layoutPresetEmptyState);

            id = R.id.login_placeholder_button;
            LinearLayout loginPlaceholderButton = ViewBindings.findChildViewById(rootView, id);
            if (loginPlaceholderButton == null) {
                break missingId;
            }

            id = R.id.login_placeholder_button_container;
            FrameLayout loginPlaceholderButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginPlaceholderButtonContainer == null) {
                break missingId;
            }

            id = R.id.login_placeholder_container;
            LinearLayout loginPlaceholderContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginPlaceholderContainer == null) {
                break missingId;
            }

            id = R.id.login_placeholder_image_primary;
            ImageView loginPlaceholderImagePrimary = ViewBindings.findChildViewById(rootView, id);
            if (loginPlaceholderImagePrimary == null) {
                break missingId;
            }

            id = R.id.login_placeholder_scroll;
            HorizontalScrollView loginPlaceholderScroll = ViewBindings.findChildViewById(rootView, id);
            if (loginPlaceholderScroll == null) {
                break missingId;
            }

            id = R.id.no_my_preset_placeholder_card;
            ImageView noMyPresetPlaceholderCard = ViewBindings.findChildViewById(rootView, id);
            if (noMyPresetPlaceholderCard == null) {
                break missingId;
            }

            id = R.id.rv_my_presets;
            // The generic lookup is cast to the declared type at this assignment.
            GestureArbiterRecyclerView rvMyPresets = ViewBindings.findChildViewById(rootView, id);
            if (rvMyPresets == null) {
                break missingId;
            }

            id = R.id.tv_local_loading_desc;
            TextView tvLocalLoadingDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvLocalLoadingDesc == null) {
                break missingId;
            }

            id = R.id.tv_no_my_preset;
            TextView tvNoMyPreset = ViewBindings.findChildViewById(rootView, id);
            if (tvNoMyPreset == null) {
                break missingId;
            }

            id = R.id.tv_no_my_preset_with_placeholder;
            TextView tvNoMyPresetWithPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (tvNoMyPresetWithPlaceholder == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned views; the root cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new FragmentMyPresetHomeListBinding((ConstraintLayout) rootView, ivLocalLoading, layoutLocalLoading,
                    layoutNoMyPreset, layoutNoMyPresetPlaceholderGroup, binding_layoutPresetEmptyState,
                    loginPlaceholderButton, loginPlaceholderButtonContainer, loginPlaceholderContainer,
                    loginPlaceholderImagePrimary, loginPlaceholderScroll, noMyPresetPlaceholderCard, rvMyPresets,
                    tvLocalLoadingDesc, tvNoMyPreset, tvNoMyPresetWithPlaceholder);
        }
        // id still holds the failing ID; for example, if only rv_my_presets is absent, the eleven
        // lookups before it pass and the message names rv_my_presets.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
